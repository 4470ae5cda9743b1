// Adapter: the image loader called under obfuscated names (Picasso), over Picasso 2.5.2.
package com.e.a;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

public class t {
    final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** with. */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** load. */
    public x a(String url) {
        return new x(picasso.load(url));
    }

    public x a(Uri uri) {
        return new x(picasso.load(uri));
    }

    public x a(int resId) {
        return new x(picasso.load(resId));
    }
}
