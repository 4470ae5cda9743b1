// Stand-in for the share SDK (UMImage): an image from an address or a local file, ready at once.
package com.umeng.socialize.media;

import android.os.Parcel;

import com.umeng.socialize.bean.SharePlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ShareImage implements UMediaObject {
    public boolean ready = true;
    public final Lock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    protected String url = "";
    protected String localPath = "";

    public String getThumbUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean needsDownload() {
        return localPath.isEmpty() && !url.isEmpty();
    }

    @Override
    public boolean isUrlMedia() {
        return !url.isEmpty();
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.IMAGE;
    }

    @Override
    public Map<String, Object> toUrlExtraParams() {
        return new HashMap<String, Object>();
    }

    @Override
    public byte[] toByte() {
        // Always an empty array in this stub, whereas the SDK's UMImage gives the picture's bytes.
        return new byte[0];
    }

    @Override
    public SharePlatform getTargetPlatform() {
        return SharePlatform.GENERIC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(localPath);
    }

    @Override
    public String toString() {
        return "ShareImage [" + url + "]";
    }
}
