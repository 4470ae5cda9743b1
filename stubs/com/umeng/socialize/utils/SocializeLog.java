// Stand-in for the share SDK: its log.
package com.umeng.socialize.utils;

import android.util.Log;

public class SocializeLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
