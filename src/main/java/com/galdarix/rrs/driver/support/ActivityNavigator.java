/*
 * Starts the activity class `to` from the given activity and copies any extras into the intent; a
 * null Bundle starts it with no extras.
 */
package com.galdarix.rrs.driver.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public final class ActivityNavigator {

    public static void startActivity(Activity from, Class<? extends Activity> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }
}
