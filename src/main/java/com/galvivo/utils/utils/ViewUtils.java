/*
 * Sets the height or margins of a view through its layout parameters.
 */
package com.galvivo.utils.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout-parameter setters.
 */
public class ViewUtils {

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view with no parameters yet gets new ones that fill the parent's width.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        // Setting the parameters again is what makes the view lay out anew.
        view.setLayoutParams(lp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Parameters without margins leave the view unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // The margins are changed in place, which does not trigger layout by itself.
            view.requestLayout();
        }
    }
}
