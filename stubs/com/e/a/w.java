// Adapter: Picasso's Request; only the builder's centre-crop flags are read.
package com.e.a;

public class w {
    /** Request.Builder: f = centerCrop, g = centerInside. */
    public static class a_2 {
        public boolean f;
        public boolean g;
    }
}
