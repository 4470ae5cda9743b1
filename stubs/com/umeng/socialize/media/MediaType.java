// Stand-in for the share SDK: kinds of media.
package com.umeng.socialize.media;

public enum MediaType {
    IMAGE
}
