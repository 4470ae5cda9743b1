// Stand-in for the share SDK's configuration (SocializeConfig, obfuscated name): there are no
// platform switches or login handlers to keep.
package com.umeng.socialize.bean;

import com.umeng.socialize.c.c;

public class m {
    /** removePlatform. */
    public static void a(h... platforms) {
    }

    /** setSsoHandler. */
    public static void a(com.umeng.socialize.c.a_2 handler) {
    }

    /** getSsoHandler: no login handler is registered. */
    public static c a(int code) {
        return null;
    }

    /** Adds e-mail support. */
    public void d() {
    }

    /** Adds SMS support. */
    public void f() {
    }
}
