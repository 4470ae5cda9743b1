// Stand-in for the share SDK's service, with the obfuscated names the app calls.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.f;

public interface UMSocialService {
    /** setShareMedia. */
    void a(f media);

    /** getConfig. */
    m a();

    /** setShareContent. */
    void a(String content);

    /** postShare. */
    void a(Context context, h platform, SocializeListeners.SnsPostListener listener);
}
