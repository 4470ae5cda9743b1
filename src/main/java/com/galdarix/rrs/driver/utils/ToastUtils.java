/*
 * Shows a short toast whose view is a centred TextView; the one-argument form uses the application
 * context and no icon.
 */
package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.rrs.driver.common.MyApplication;

/**
 * Toast工具: a short toast, with an icon beside the text when one is given.
 */
public final class ToastUtils {

    public static void show(String text) {
        show(MyApplication.getAppContext(), text, 0);
    }

    public static void show(Context context, String text, int iconRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // An icon resource of 0 sets no drawable, which is what the one-argument show passes.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // makeText supplies the toast and its duration, and setView then replaces the default view
        // with the text view.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
