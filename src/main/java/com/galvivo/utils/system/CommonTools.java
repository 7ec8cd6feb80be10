/*
 * Reports whether the app's current resource configuration is in landscape orientation.
 */
package com.galvivo.utils.system;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen orientation.
 */
public class CommonTools {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
