package com.galvivo.utils.system;

import android.app.Activity;

import com.galvivo.bird.R;

/**
 * Puts the app's theme on an activity before its views are made.
 */
public class ThemeUtils {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
