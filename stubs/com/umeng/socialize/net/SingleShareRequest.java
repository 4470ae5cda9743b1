// Stand-in for the share SDK: a post to one user of a platform.
package com.umeng.socialize.net;

import android.content.Context;

import com.umeng.socialize.bean.RequestParams;
import com.umeng.socialize.bean.ShareEntity;

public class SingleShareRequest {
    public SingleShareRequest(Context context, ShareEntity entity, String platform, String uid, RequestParams params) {
    }
}
