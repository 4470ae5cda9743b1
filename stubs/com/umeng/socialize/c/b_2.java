// Stand-in for the share SDK's SMS handler (obfuscated name); f() adds it to the SDK.
package com.umeng.socialize.c;

public class b_2 extends c {
    /** addToSocialSDK. */
    public void f() {
    }
}
