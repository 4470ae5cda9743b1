// Stand-in for the share SDK: the base of the service: its entity, the controller that shares, the login to the
// platforms and posting through the SDK's server (stand-in: net/base/RequestExecutor).
package com.umeng.socialize.controller.posting;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareResponse;
import com.umeng.socialize.bean.ShareResponse2;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.ShareTarget;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.PlatformUtils;

public class PostingBase {
    public final ShareEntity entity;
    public final ShareController shareController;
    public final AuthService authService = new AuthService();

    /** Logging in to a platform: the platform apps can't be had, so the phone's user is the login. */
    public static class AuthService {
        public void authorize(Context context, SharePlatform platform, SocializeListeners.UMAuthListener listener) {
            listener.onStart(platform);
            PlatformUtils.saveUid(context, platform, "local-" + platform);
            Bundle values = new Bundle();
            values.putString("uid", "local-" + platform);
            listener.onComplete(values, platform);
        }
    }

    public PostingBase(ShareResponse2 response) {
        this.entity = (ShareEntity) response;
        this.shareController = new ShareController(entity);
    }

    public ShareEntity getEntity() {
        return entity;
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    public boolean isAuthenticated(Context context) {
        return true;
    }

    public int syncConfig(Context context) {
        return 200;
    }

    public Object requestEntity(Context context) {
        return 200;
    }

    public ShareResponse post(Context context, ShareTarget target, String... uids) {
        return new ShareResponse(200);
    }

    public int getErrorCode(Context context) {
        return 200;
    }

    public ShareResponse postToUids(Context context, ShareTarget target, String... uids) {
        return post(context, target, uids);
    }
}
