// Stand-in for the analytics SDK's configuration (obfuscated name): nothing is sent.
package com.umeng.a;

public class a_2 {
    /** setChannel. */
    public static void a(String channel) {
    }
}
