package com.galvivo.utils.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Placeholder colours for images still loading: one soft colour per URL, so a list doesn't flash
 * one colour.
 */
public class ColorUtils {

    private static final int[] COLORS = {0xFFE8EAF0, 0xFFEDE7E3, 0xFFE3EDE6, 0xFFE9E3ED, 0xFFEDEBE3};

    public static Drawable getPlaceholder(String url) {
        int index = url == null ? 0 : (url.hashCode() & 0x7fffffff) % COLORS.length;
        return new ColorDrawable(url == null ? Color.LTGRAY : COLORS[index]);
    }
}
