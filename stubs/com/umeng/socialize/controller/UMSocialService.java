// Stand-in for the share SDK: the service, with the readable names the SDK's own code implements and the
// obfuscated names the app calls, which hand on to them.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.f;

public interface UMSocialService extends ShareService {
    void refreshEntity(Context context, SocializeListeners.SocializeClientListener listener);

    boolean registerListener(CallbackConfig.ICallbackListener listener);

    ShareConfig getConfig();

    void setShareContent(String content);

    void authorize(Context context, SharePlatform platform, SocializeListeners.UMAuthListener listener);

    boolean setShareMedia(UMediaObject media);

    void sendToUsers(Context context, SharePlatform platform, SocializeListeners.MulStatusListener listener, String... uids);

    ShareEntity getEntity();

    /** setShareMedia. */
    default void a(f media) {
        setShareMedia(media);
    }

    /** getConfig. */
    default m a() {
        return getConfig();
    }

    /** setShareContent. */
    default void a(String content) {
        setShareContent(content);
    }

    /** directShare. */
    default void a(Context context, h platform, SocializeListeners.SnsPostListener listener) {
        directShare(context, SharePlatform.valueOf(platform.name()), listener);
    }
}
