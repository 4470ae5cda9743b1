// Stand-in for the share SDK: the user id kept for each platform once logged in.
package com.umeng.socialize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SharePlatform;

public class PlatformUtils {
    static final String PREFS = "umeng_socialize";

    public static boolean isAuthorized(Context context, SharePlatform platform) {
        return !TextUtils.isEmpty(getUid(context, platform));
    }

    public static String getUid(Context context, SharePlatform platform) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(String.valueOf(platform), "");
    }

    public static void saveUid(Context context, SharePlatform platform, String uid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(platform), uid).commit();
    }
}
