// Stand-in for the share SDK: tells the user a share failed.
package com.umeng.socialize.bean;

import android.content.Context;
import android.widget.Toast;

public class ErrorToaster {
    public static void show(Context context, int code, String message) {
        Toast.makeText(context, message + " (" + code + ")", Toast.LENGTH_SHORT).show();
    }
}
