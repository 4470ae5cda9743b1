// Adapter: the image loader under a readable name, over Picasso 2.5.2.
package com.imageloader.core;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {
    private final Picasso picasso;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context));
    }

    public RequestCreator load(String url) {
        return picasso.load(url);
    }
}
