// Stand-in for the share SDK: helpers of sharing.
package com.umeng.socialize.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SharePlatform;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ShareUtils {
    public static final Set<Uri> pendingUris = new HashSet<Uri>();
    public static final Set<Uri> cachedUris = new HashSet<Uri>();

    /** {whether a SIM card is ready, the message when it is not}. */
    public static Object[] checkSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean ready = manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        return new Object[]{ready, ready ? null : "抱歉,您的手机没有SIM卡~"};
    }

    public static void grantUris(Context context, Set<Uri> uris) {
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** A local image as a Uri; null for no image. */
    public static Uri toUri(Context context, String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    public static void reportShare(Context context, String title, String text, String url, String platform) {
        SocializeLog.debug("ShareUtils", "shared to " + platform + ": " + text);
    }

    public static boolean isPlatformValid(Context context, SharePlatform platform) {
        return platform != null;
    }

    public static boolean isPlatformSupported(SharePlatform platform) {
        return platform != null && platform != SharePlatform.GENERIC;
    }

    public static void showError(Context context, SharePlatform platform, int code) {
        Toast.makeText(context, "分享失败 (" + code + ")", Toast.LENGTH_SHORT).show();
    }

    public static void saveUriCache(Set<String> uris, String path) {
    }

    public static String getAppKey(Context context) {
        // Always the empty string in this stub, whereas the SDK reads the app key from the
        // UMENG_APPKEY meta-data in the app's manifest.
        return "";
    }
}
