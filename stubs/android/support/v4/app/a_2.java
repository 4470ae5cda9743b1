// Adapter: the support library's ActivityCompat, over the framework.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
    /** finishAffinity. */
    public static void a(Activity activity) {
        // No fallback to finish() below API 16, unlike ActivityCompat.
        activity.finishAffinity();
    }
}
