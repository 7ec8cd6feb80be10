/*
 * Gives the display size in pixels from the application context's display metrics.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

/**
 * The display's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        // Width and height come from the same metrics used by the dp conversions.
        return GlobalApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
