// Stand-in for the share SDK: where shared images are kept; images from addresses are not fetched here.
package com.umeng.socialize.utils;

import android.text.TextUtils;

import java.io.File;

public class SocializePaths {
    public static String cacheDir = "";

    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void downloadImage(String url) {
    }

    public static String resolvePath(String url) {
        return "";
    }
}
