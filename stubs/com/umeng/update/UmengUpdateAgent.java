// Stand-in for the update-check SDK: never reports an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /**
     * Empty, unlike the SDK, which checks its server and may prompt.
     */
    public static void update(Context context) {
    }
}
