// Stand-in for the share SDK: the result of a post, overall and by platform (200 = sent).
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class ShareResponse {
    public int status;
    public String message;
    public final Map<SharePlatform, Integer> platformStatus = new HashMap<SharePlatform, Integer>();

    public ShareResponse(int status) {
        this(status, "");
    }

    public ShareResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus(SharePlatform platform) {
        return platformStatus.containsKey(platform) ? platformStatus.get(platform) : status;
    }
}
