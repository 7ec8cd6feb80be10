package com.galvivo.third.screen_lock.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns scroll gestures into drawer scrolls. onDown returns true so the detector keeps receiving
 * the rest of the gesture.
 */
public class ScreenLockDrawerLayout$GestureListenerImpl implements GestureDetector.OnGestureListener {
    final ScreenLockDrawerLayout drawer;

    public ScreenLockDrawerLayout$GestureListenerImpl(ScreenLockDrawerLayout drawer) {
        this.drawer = drawer;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up, so an upward drag raises scrollY.
        drawer.startScrollBy(0, (int) distanceY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }
}
