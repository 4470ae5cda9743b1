// Stand-in for the share SDK: sharing to a platform.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.RequestParams;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface ShareService {
    void openShare(Context context, SharePlatform platform, SocializeListeners.SnsPostListener listener);

    void postShare(Context context, String uid, String platform, RequestParams params, SocializeListeners.SnsPostListener listener);

    void directShare(Context context, SharePlatform platform, SocializeListeners.SnsPostListener listener);
}
