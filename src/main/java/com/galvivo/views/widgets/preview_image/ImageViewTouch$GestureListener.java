package com.galvivo.views.widgets.preview_image;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ImageViewTouch$GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageViewTouch touch;

    public ImageViewTouch$GestureListener(ImageViewTouch touch) {
        this.touch = touch;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (touch.singleTapListener != null) {
            touch.singleTapListener.onSingleTapped();
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (touch.doubleTapZoomEnabled) {
            touch.userInteracted = true;
            float scale = touch.getScale();
            float targetScale = touch.computeStep(scale, touch.getMaxScale());
            // Keeps the target within min..max, which matters when computeStep returns 1 but min
            // is above 1.
            targetScale = Math.min(touch.getMaxScale(), Math.max(targetScale, touch.getMinScale()));
            // Zooms around the tapped point.
            touch.zoomTo(targetScale, e.getX(), e.getY(), 200);
            touch.invalidate();
        }
        // The listener is told of every double tap, even when double-tap zoom is off.
        if (touch.doubleTapListener != null) {
            touch.doubleTapListener.onDoubleTapped();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (touch.isLongClickable()) {
            // A long press is ignored while a pinch is in progress.
            if (!touch.scaleDetector.isInProgress()) {
                touch.setPressed(true);
                touch.performLongClick();
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return touch.onScrollEvent(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return touch.onFlingEvent(e1, e2, velocityX, velocityY);
    }
}
