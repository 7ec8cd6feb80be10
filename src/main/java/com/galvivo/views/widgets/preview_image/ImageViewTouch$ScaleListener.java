package com.galvivo.views.widgets.preview_image;

import android.view.ScaleGestureDetector;

public class ImageViewTouch$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ImageViewTouch touch;
    protected boolean scaleStarted = false;

    public ImageViewTouch$ScaleListener(ImageViewTouch touch) {
        this.touch = touch;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float diffSpan = detector.getCurrentSpan() - detector.getPreviousSpan();
        float targetScale = touch.getScale() * detector.getScaleFactor();
        if (touch.scaleEnabled) {
            // The first onScale only sets scaleStarted, so that event's factor is dropped. Later
            // events zoom only when the span actually changed.
            if (scaleStarted && Math.abs(diffSpan) != 0) {
                touch.userInteracted = true;
                // Allows 0.1 below min scale; ACTION_UP and onZoomChanged pull it back up.
                targetScale = Math.min(touch.getMaxScale(), Math.max(targetScale, touch.getMinScale() - 0.1f));
                touch.zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
                // Resets the direction so the next double tap zooms in again.
                touch.scrollDirection = 1;
                touch.invalidate();
                return true;
            } else if (!scaleStarted) {
                scaleStarted = true;
            }
        }
        return true;
    }
}
