// Stand-in for the share SDK: a platform and the user id on it.
package com.umeng.socialize.bean;

public class ShareTarget {
    public final String platform;
    public final String uid;

    public ShareTarget(String platform, String uid) {
        this.platform = platform;
        this.uid = uid;
    }
}
