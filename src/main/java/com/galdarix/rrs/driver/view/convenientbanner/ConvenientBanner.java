/*
 * Shows one page at a time out of a list of image pages and, while turning is on, moves to the
 * next page on a timer, wrapping from the last to the first. setPages builds the pages through the
 * creator's holders, show picks the visible page and rebuilds the dots, and the turn runnable
 * calls show again after each delay.
 */
package com.galdarix.rrs.driver.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdarix.rrs.driver.view.convenientbanner.holder.BannerHolderCreator;
import com.galdarix.rrs.driver.view.convenientbanner.listener.BannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that shows one page at a time and turns to the next one, looping, while turning; the
 * dots below mark the page shown.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final List<View> pages = new ArrayList<View>();
    /**
     * Kept as the last child, so it draws over the pages.
     */
    private final LinearLayout indicator;
    /**
     * Two drawables: index 0 for other pages, index 1 for the page shown.
     */
    private int[] dotDrawables;
    private BannerItemClickListener itemClickListener;
    private int current;
    private long turningMs;
    private boolean turning;

    /**
     * Reposts itself after each step, so one post keeps the banner turning until stopTurning
     * removes it or turning is false.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && !pages.isEmpty()) {
                // Wraps round: with 3 pages and the third shown, the next is the first.
                show((current + 1) % pages.size());
                postDelayed(this, turningMs);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
    }

    public ConvenientBanner setPages(BannerHolderCreator creator, List<T> data) {
        // Old pages are removed first, so calling setPages again replaces the list rather than
        // adding to it.
        for (View page : pages) {
            removeView(page);
        }
        pages.clear();
        for (int n = 0; n < data.size(); n++) {
            // The creator's holder is cast to BannerViewHolder, which builds the view and loads
            // its image.
            BannerViewHolder holder = (BannerViewHolder) creator.createHolder();
            View page = holder.createView(getContext());
            final int position = n;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // Inserted just before the indicator, so the indicator stays on top.
            addView(page, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Each item's text form is used as the image address.
            holder.updateUI(getContext(), n, String.valueOf(data.get(n)));
            pages.add(page);
        }
        show(0);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] dotDrawables) {
        this.dotDrawables = dotDrawables;
        // Redraws the dots for the current page with the new drawables.
        show(current);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(BannerItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public void startTurning(long ms) {
        // Clears any pending step first, so calling this twice does not run two timers.
        stopTurning();
        turningMs = ms;
        turning = true;
        postDelayed(turn, ms);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private void show(int position) {
        // With no pages the position is reset to 0.
        current = pages.isEmpty() ? 0 : position;
        for (int n = 0; n < pages.size(); n++) {
            pages.get(n).setVisibility(n == current ? VISIBLE : GONE);
        }
        // Dots are rebuilt on every page change, one per page, and none when no drawables were
        // set.
        indicator.removeAllViews();
        if (dotDrawables != null) {
            for (int n = 0; n < pages.size(); n++) {
                ImageView dot = new ImageView(getContext());
                dot.setImageResource(dotDrawables[n == current ? 1 : 0]);
                dot.setPadding(5, 5, 5, 5);
                indicator.addView(dot);
            }
        }
    }
}
