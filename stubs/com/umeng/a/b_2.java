// Stand-in for the analytics SDK's page tracking (obfuscated name): nothing is sent.
package com.umeng.a;

import android.content.Context;

public class b_2 {
    /** onResume. */
    public static void b(Context context) {
    }

    /** onPause. */
    public static void a(Context context) {
    }
}
