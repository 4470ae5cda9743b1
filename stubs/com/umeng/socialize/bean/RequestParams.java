// Stand-in for the share SDK: what a post sends.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class RequestParams {
    public String content;
    public String singleTarget;
    public UMediaObject media;

    public void setMedia(UMediaObject media) {
        this.media = media;
    }
}
