// Stand-in for the share SDK: its progress dialog.
package com.umeng.socialize.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.umeng.socialize.bean.SharePlatform;

public class DialogUtils {
    public static ProgressDialog createProgressDialog(Context context, SharePlatform platform, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
