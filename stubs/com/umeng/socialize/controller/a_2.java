// Stand-in for the share SDK's service factory (obfuscated name). Sharing by SMS hands the content
// to the platform's SMS screen; the social apps can't be reached, so those shares end at once.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.f;

public class a_2 {
    /** getUMSocialService. */
    public static UMSocialService a(String descriptor) {
        return new UMSocialService() {
            private final m config = new m();
            private String content = "";

            @Override
            public void a(f media) {
            }

            @Override
            public m a() {
                return config;
            }

            @Override
            public void a(String content) {
                this.content = content;
            }

            @Override
            public void a(Context context, h platform, SocializeListeners.SnsPostListener listener) {
                listener.a();
                if (platform == h.SMS) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", content);
                    context.startActivity(intent);
                }
                listener.a(200, new n(content));
            }
        };
    }
}
