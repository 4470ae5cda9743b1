package com.galdarix.rrs.driver.view.convenientbanner;

import android.content.Context;
import android.widget.ImageView;

import com.e.a.t;

/**
 * One banner page: an image loaded from its address (an asset or a web image).
 */
public class BannerViewHolder {
    private ImageView imageView;

    public ImageView createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void updateUI(Context context, int position, String url) {
        // Loads into the view from createView, so createView must run first.
        t.a(context).a(url).a(imageView, null);
    }
}
