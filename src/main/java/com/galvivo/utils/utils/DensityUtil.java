/*
 * Converts dp to pixels with the application context's display density.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

/**
 * dp to pixels on the app's display.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Rounds half up for positive values: 3dp at density 1.5 gives 4.5 + 0.5 = 5 pixels.
        return (int) (dp * GlobalApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
