package com.galdarix.rrs.driver.utils;

import android.util.Log;

/**
 * 日志工具: debug-only logging that can be switched off.
 */
public final class LogUtils {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            // valueOf turns a null message into the text "null" before it reaches Log.d.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
