// Adapter: Picasso's RequestCreator. Field a mirrors the request builder; into() applies it.
package com.e.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class x {
    public final w.a_2 a = new w.a_2();
    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    /** placeholder. */
    public x a(int resId) {
        creator.placeholder(resId);
        return this;
    }

    /** error. */
    public x b(int resId) {
        creator.error(resId);
        return this;
    }

    /** resize. */
    public x a(int width, int height) {
        creator.resize(width, height);
        return this;
    }

    /** into. */
    public void a(ImageView target, Callback callback) {
        // If both flags are set, centre-crop wins here, while Picasso's request builder throws
        // when centerCrop and centerInside are both asked for.
        if (a.f) {
            creator.centerCrop();
        } else if (a.g) {
            creator.centerInside();
        }
        creator.into(target, callback);
    }
}
