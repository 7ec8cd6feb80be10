package com.galvivo.net.image;

import android.app.Activity;
import android.content.Context;

/**
 * Checks before a Glide load.
 */
public class GlideImageLoader {

    /**
     * False for no context or a finishing/destroyed Activity, which Glide refuses.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
