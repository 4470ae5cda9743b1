/*
 * Builds five star TextViews in a row and colours the first ones orange according to a count. A
 * tap on a star sets the count to that star's place, unless setmClickable(false) has turned taps
 * off.
 */
package com.galdarix.rrs.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of five stars; setStar fills the first ones. While clickable, tapping a star sets the count.
 */
public class RatingBar extends LinearLayout {
    static final int STARS = 5;
    /**
     * Read by each star's listener at tap time, so changing it takes effect at once.
     */
    private boolean clickable = true;
    private int star;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int n = 0; n < STARS; n++) {
            TextView view = new TextView(context);
            view.setText("★");
            view.setTextSize(20);
            // Copied into a final local so each listener keeps its own place: the first star sets
            // 1, the last sets 5.
            final int count = n + 1;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        setStar(count);
                    }
                }
            });
            addView(view);
        }
        // All stars start grey.
        setStar(0);
    }

    public void setStar(int count) {
        // Clamps to 0..5, so 7 shows five stars and -1 shows none; getStar returns the clamped
        // value.
        star = Math.max(0, Math.min(STARS, count));
        for (int n = 0; n < STARS; n++) {
            ((TextView) getChildAt(n)).setTextColor(n < star ? Color.rgb(255, 140, 0) : Color.LTGRAY);
        }
    }

    public int getStar() {
        return star;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
