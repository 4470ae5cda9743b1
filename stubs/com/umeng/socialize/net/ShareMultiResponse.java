// Stand-in for the share SDK: the answer to a post to several targets.
package com.umeng.socialize.net;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.net.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class ShareMultiResponse extends BaseResponse {
    public Object entityInfo;
    public Object extraInfo;
    public final Map<SharePlatform, Integer> platformStatus = new HashMap<SharePlatform, Integer>();
}
