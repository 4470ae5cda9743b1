// Stand-in for the share SDK: the content of a share as a platform handler sees it.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class ShareResponse2 extends n {
    public ShareMode mode = ShareMode.NORMAL;
    public final Content content = new Content();
    public String title = "";
    public String shareContent = "";
    public final Map<SharePlatform, UMediaObject> mediaMap = new HashMap<SharePlatform, UMediaObject>();

    public static class Content {
        public String text = "";
    }

    public UMediaObject getMedia(SharePlatform platform) {
        return mediaMap.containsKey(platform) ? mediaMap.get(platform) : mediaMap.get(SharePlatform.GENERIC);
    }

    public String getDefaultText() {
        return shareContent;
    }

    public String getUrl() {
        return shareContent;
    }
}
