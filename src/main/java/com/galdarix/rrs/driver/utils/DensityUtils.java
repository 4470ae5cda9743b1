/*
 * Converts dp to pixels using the screen density and rounds to the nearest pixel: 10 dp at density
 * 2.75 gives 27.5, which becomes 28.
 */
package com.galdarix.rrs.driver.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
