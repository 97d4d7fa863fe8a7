/*
 * Converts between px and dp with the screen density and rounds to whole units; at density 2.0, 10
 * dp is 20 px. Negative values are returned unconverted.
 */
package com.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static int px2dp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px >= 0 ? Math.round(px / scale) : px;
    }

    public static int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp >= 0 ? Math.round(dp * scale) : dp;
    }
}
