/*
 * A plain CoordinatorLayout subclass with the three usual view constructors, so it can be inflated
 * from XML with or without a default style attribute.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The lock screen's scrolling content: its children move by ScreenLockScrollingBehavior.
 */
public class ScreenLockCoordinatorLayout extends CoordinatorLayout {

    public ScreenLockCoordinatorLayout(Context context) {
        super(context);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
