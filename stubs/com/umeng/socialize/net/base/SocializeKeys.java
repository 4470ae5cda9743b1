// Stand-in for the share SDK: keys of its requests.
package com.umeng.socialize.net.base;

public class SocializeKeys {
    public static final String KEY_MEDIA_URL = "media_url";
    public static final String KEY_MEDIA_TYPE = "media_type";
}
