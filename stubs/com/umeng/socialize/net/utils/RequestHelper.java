// Stand-in for the share SDK: the app key its requests carry.
package com.umeng.socialize.net.utils;

public class RequestHelper {
    public static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }
}
