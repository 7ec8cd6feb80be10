/*
 * Pairs an integer array with constants that index its slots, several holding the same values as
 * R$attr fields.
 */
package com.wang.avi;

public final class R$styleable {
    public static final int AVLoadingIndicatorView_indicator = 0;
    public static final int AVLoadingIndicatorView_indicatorColor = 1;
    public static final int AVLoadingIndicatorView_indicatorName = 2;
    public static final int AVLoadingIndicatorView_indicator_color = 3;
    public static final int AVLoadingIndicatorView_maxHeight = 4;
    public static final int AVLoadingIndicatorView_maxWidth = 5;
    public static final int AVLoadingIndicatorView_minHeight = 6;
    public static final int AVLoadingIndicatorView_minWidth = 7;
    /**
     * For example, AVLoadingIndicatorView_indicatorColor is 1, and element 1 equals
     * R$attr.indicatorColor; elements 0 and 3 match no R$attr field.
     */
    public static final int[] AVLoadingIndicatorView = new int[]{2130903250, 2130903251, 2130903252, 2130903253, 2130903357, 2130903358, 2130903361, 2130903362};

    private R$styleable() {
    }
}
