/*
 * Reads the platform's status and navigation bar heights by resource name, and stores a keyboard
 * height in SPTools under "keyboard_height".
 */
package com.galvivo.utils.system;

import android.app.Activity;
import android.content.Context;

import com.galvivo.utils.SPTools;

/**
 * System bar heights and the last soft-keyboard height seen.
 */
public class SystemProperty {

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity, "navigation_bar_height");
    }

    public static void saveKeyboardHeight(Context context, int height) {
        SPTools.getInstance().putInt("keyboard_height", height);
    }

    private static int dimen(Context context, String name) {
        // The name is looked up among the platform's "android" dimens; getIdentifier returns 0
        // when none exists, and then the height is 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
