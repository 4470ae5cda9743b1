// Stand-in for the share SDK: a post to several targets.
package com.umeng.socialize.net;

import android.content.Context;

import com.umeng.socialize.bean.RequestParams;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareTarget;

public class ShareMultiRequest {
    public final ShareTarget[] targets;
    public final RequestParams params;

    public ShareMultiRequest(Context context, ShareEntity entity, ShareTarget[] targets, RequestParams params) {
        this.targets = targets;
        this.params = params;
    }
}
