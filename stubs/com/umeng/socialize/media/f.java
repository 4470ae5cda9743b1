// Stand-in for the share SDK (UMImage made from the sharing screen, obfuscated name): no picture is attached.
package com.umeng.socialize.media;

import android.content.Context;

public class f extends ShareImage {
    public f(Context context) {
    }
}
