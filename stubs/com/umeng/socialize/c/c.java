// Stand-in for the share SDK's login handler (UMSsoHandler, obfuscated name).
package com.umeng.socialize.c;

import android.content.Intent;

public class c {
    /** authorizeCallBack. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
