// Stand-in for the share SDK: what can be shared besides text.
package com.umeng.socialize.media;

import android.os.Parcelable;

import com.umeng.socialize.bean.SharePlatform;

import java.util.Map;

public interface UMediaObject extends Parcelable {
    boolean isUrlMedia();

    MediaType getMediaType();

    Map<String, Object> toUrlExtraParams();

    byte[] toByte();

    SharePlatform getTargetPlatform();
}
