// Stand-in for the share SDK: a share's entity: its descriptor, content and media, and for a platform handler
// the name and click listener it registers.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class ShareEntity extends ShareResponse2 {
    public String descriptor;
    public String displayName = "";
    public SocializeListeners.OnSnsPlatformClickListener clickListener;
    public RequestParams pendingParams;
    public boolean posting;
    public String entityKey = "-1";
    public ShareMode shareMode = ShareMode.NORMAL;
    public ShareConfig config;
    final int icon;

    public ShareEntity(String descriptor, String entityKey, int icon) {
        this.descriptor = descriptor;
        this.entityKey = entityKey;
        this.icon = icon;
    }

    public static void recordUsage(Context context, SharePlatform platform, int how) {
    }

    public static void markSynced(Context context) {
    }

    public String getShareContent() {
        return shareContent;
    }

    public UMediaObject getShareMedia() {
        return getMedia(SharePlatform.GENERIC);
    }

    public void updateFromResponse(String entityInfo, Object extraInfo) {
        entityKey = entityInfo;
    }
}
