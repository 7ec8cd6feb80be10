/*
 * Scroller that ignores the duration callers pass and uses its own, 250 ms unless changed through
 * setScrollDuration, so every scroll runs for the same time however it is triggered.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all take the duration set here, in ms.
 */
public class InfiniteSpeedScroller extends Scroller {

    private int scrollDuration = 250;

    public InfiniteSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded; both overloads use scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
