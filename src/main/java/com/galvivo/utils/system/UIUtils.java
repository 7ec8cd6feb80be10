package com.galvivo.utils.system;

import android.content.Context;

/**
 * dp to pixels for a context.
 */
public class UIUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
