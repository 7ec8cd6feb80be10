/*
 * Base activity adding edge swipe-to-go-back and soft-keyboard tracking. onCreate applies the
 * theme, registers the page with BSwipeBackHelper and configures it; onPostCreate, onDestroy and
 * finish forward to the same helper. The keyboard helper is created on the first
 * setContentView(View) and stores each shown keyboard height via SystemProperty. When a swipe
 * completes, the activity finishes with no transition.
 */
package com.galvivo.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.SoftKeyboardStateHelper;
import com.galvivo.utils.swip.BSwipeBackHelper;
import com.galvivo.utils.swip.BSwipeBackPage;
import com.galvivo.utils.swip.BSwipeListener;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.system.ThemeUtils;

public abstract class SwipeActivity extends BaseActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener, BSwipeListener {

    private SoftKeyboardStateHelper keyboardStateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isThemeEnabled()) {
            // The theme is applied before super.onCreate so the window is created with it.
            ThemeUtils.applyTheme(this);
        }
        super.onCreate(savedInstanceState);
        BSwipeBackHelper.onCreate(this);
        // Swipe-back is switched on for every page; isSwipeBackEnabled only decides whether the
        // callback is installed that lets shouldInterceptSwipe block a swipe.
        BSwipeBackPage page = BSwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
        if (isSwipeBackEnabled()) {
            page.setSwipeCallback(new BSwipeBackPage.ISwipe() {
                @Override
                public boolean canSwipe(MotionEvent event) {
                    return !shouldInterceptSwipe(event);
                }

                @Override
                public boolean shouldDisallowSwipe(MotionEvent event) {
                    return false;
                }
            });
        }
        // The scrim is black at alpha 0x99, about 60% opaque, unless isTransparentShadow is true.
        page.setScrimColor(isTransparentShadow() ? Color.TRANSPARENT : 0x99000000).setEdgePercent(0.5f).addListener(this).setRelateEnable(false).setRelateOffset(300);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only the first call creates and registers the helper, and only this View overload does
        // it.
        if (keyboardStateHelper == null) {
            keyboardStateHelper = new SoftKeyboardStateHelper(this);
            keyboardStateHelper.addListener(this);
        }
    }

    public boolean shouldInterceptSwipe(MotionEvent event) {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        BSwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        BSwipeBackHelper.onDestroy(this);
        if (keyboardStateHelper != null) {
            keyboardStateHelper.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Both finish and onDestroy notify the helper, so a finished activity notifies it twice.
        BSwipeBackHelper.onDestroy(this);
        super.finish();
    }

    protected boolean isTransparentShadow() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isThemeEnabled() {
        return true;
    }

    @Override
    public void onSwipeScroll(float scrollPercent, int scrollPixels) {

    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        SystemProperty.saveKeyboardHeight(this, keyboardHeight);
    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onSwipeBackComplete() {
        // The isFinishing check avoids a second finish, and the zero transitions stop an exit
        // animation from playing after the page has already been swiped away.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {

    }
}
