// Stand-in for the share SDK: its listeners. A share post's listener has the SDK's readable and obfuscated
// names: onStart is a(), onComplete(code, entity) is a(code, entity); 200 = sent.
package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareResponse;
import com.umeng.socialize.bean.ShareResponse2;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.exception.AuthError;

public class SocializeListeners {
    public interface SnsPostListener {
        default void a() {
        }

        default void a(int code, n entity) {
        }

        default void onStart() {
            a();
        }

        default void onComplete(int code, ShareResponse2 response) {
            a(code, response);
        }

        default void onComplete(int code, ShareEntity entity) {
            onComplete(code, (ShareResponse2) entity);
        }
    }

    public interface UMAuthListener {
        void onError(AuthError error, SharePlatform platform);

        void onComplete(Bundle values, SharePlatform platform);

        void onCancel(SharePlatform platform);

        void onStart(SharePlatform platform);
    }

    public interface OnSnsPlatformClickListener {
        void onClick(Context context, ShareResponse2 response, SnsPostListener listener);
    }

    public interface SocializeClientListener {
        void onComplete(int code, ShareEntity entity);
    }

    public interface MulStatusListener {
        void onComplete(ShareResponse response);
    }
}
