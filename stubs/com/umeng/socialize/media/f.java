// Stand-in for the share SDK's image media (obfuscated name), made from the sharing screen.
package com.umeng.socialize.media;

import android.content.Context;

public class f {
    public f(Context context) {
    }
}
