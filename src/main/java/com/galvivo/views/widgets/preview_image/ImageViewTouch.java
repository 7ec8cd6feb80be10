/*
 * Adds touch gestures to a zoomable image view. Every touch event goes to a scale detector, and
 * goes to a general gesture detector only when no pinch is running. A pinch zooms through
 * ScaleListener, a double tap steps through zoom levels with computeStep, and a drag or a fast
 * fling pans the image. Zoom that falls below the minimum is pulled back to it, on release and on
 * each zoom change. Optional listeners report single taps, double taps and drawable changes.
 */
package com.galvivo.views.widgets.preview_image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

    protected ScaleGestureDetector scaleDetector;
    protected GestureDetector gestureDetector;
    protected int touchSlop;
    protected float stepSize;
    protected int scrollDirection;
    protected GestureDetector.OnGestureListener gestureListener;
    protected ScaleGestureDetector.OnScaleGestureListener scaleListener;
    protected boolean doubleTapZoomEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean scrollEnabled = true;

    OnImageViewTouchSingleTapListener singleTapListener;
    OnImageViewTouchDoubleTapListener doubleTapListener;
    private OnImageLoadListener loadListener;

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initGestures() {
        super.initGestures();
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The listeners come from overridable factory methods so a subclass can swap them. They
        // must exist before the detectors, which take them in their constructors.
        this.gestureListener = createGestureListener();
        this.scaleListener = createScaleListener();
        this.scaleDetector = new ScaleGestureDetector(this.getContext(), this.scaleListener);
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener, null, true);
        // Starting at 1 makes the first double tap zoom in.
        this.scrollDirection = 1;
    }

    protected GestureDetector.OnGestureListener createGestureListener() {
        return new GestureListener(this);
    }

    protected ScaleGestureDetector.OnScaleGestureListener createScaleListener() {
        return new ScaleListener(this);
    }

    @Override
    protected void onDrawableMatrixSet(Drawable drawable, Matrix matrix, float scale, float min) {
        super.onDrawableMatrixSet(drawable, matrix, scale, min);
        // Each double-tap step is a third of the maximum scale; a maximum of 3 gives steps of 1.
        stepSize = getMaxScale() / 3;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The gesture detector is skipped during a pinch, so
        // two moving fingers do not also count as a scroll or a fling.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                float zoom = getScale();
                // A pinch may end slightly below the minimum (see ScaleListener), so lifting the
                // finger zooms back up to it.
                if (zoom < getMinScale()) {
                    zoomTo(getMinScale(), 500f);
                }
                break;
        }
        // Returning true consumes the whole gesture, so later move and up events keep arriving.
        return true;
    }

    @Override
    protected void onZoomChanged(float scale) {
        if (scale < getMinScale()) {
            zoomTo(getMinScale(), 50f);
        }
    }

    // Steps the double-tap zoom up towards max, then jumps back to 1 on the next tap.
    protected float computeStep(float z, float max) {
        if (scrollDirection == 1) {
            // The test looks two steps ahead, so a step that would land near max jumps straight to
            // max. With max 3 and step 1, taps give 1 to 2, 2 to 3, then 3 back to 1.
            float tempZ = z + stepSize * 2;
            if (tempZ <= max) {
                return z + stepSize;
            }
            scrollDirection = -1;
            return max;
        } else {
            scrollDirection = 1;
            return 1;
        }
    }

    public boolean onScrollEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!scrollEnabled) return false;
        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (scaleDetector.isInProgress()) return false;
        // There is no panning at a scale of exactly 1; the float comparison is exact.
        if (getScale() == 1f) return false;

        userInteracted = true;
        // GestureDetector reports distance as the previous point minus the current one, so
        // negating it moves the image with the finger.
        panBy(-distanceX, -distanceY);
        invalidate();
        return true;
    }

    public boolean onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!scrollEnabled) return false;
        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (scaleDetector.isInProgress()) return false;
        if (getScale() == 1f) return false;


        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();

        // Velocity only gates the fling, and either axis above 800 is enough. The pan uses half of
        // the total drag from down to the current event, so a 400 px drag moves the image 200 px.
        if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
            userInteracted = true;
            animatePanBy(diffX / 2, diffY / 2, 300);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDrawableChanged(Drawable drawable) {
        super.onDrawableChanged(drawable);
        if (loadListener != null) {
            // The load listener runs after the base class has handled the new drawable.
            loadListener.onImageLoaded(drawable);
        }
    }

    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final ImageViewTouch touch;

        public GestureListener(ImageViewTouch touch) {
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
                // computeStep can return 1, which may be below the minimum scale, so the target is
                // clamped to the range between minimum and maximum. The zoom then centers on the
                // tap point.
                targetScale = Math.min(touch.getMaxScale(), Math.max(targetScale, touch.getMinScale()));
                touch.zoomTo(targetScale, e.getX(), e.getY(), 200);
                touch.invalidate();
            }
            // The double-tap listener is called even when double-tap zoom is turned off.
            if (touch.doubleTapListener != null) {
                touch.doubleTapListener.onDoubleTapped();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (touch.isLongClickable()) {
                // A long press is ignored while a pinch is running.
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

    public static interface OnImageLoadListener {
        void onImageLoaded(Drawable drawable);
    }

    public static interface OnImageViewTouchDoubleTapListener {
        void onDoubleTapped();
    }

    public static interface OnImageViewTouchSingleTapListener {
        void onSingleTapped();
    }

    public static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final ImageViewTouch touch;
        protected boolean scaleStarted = false;

        public ScaleListener(ImageViewTouch touch) {
            this.touch = touch;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float diffSpan = detector.getCurrentSpan() - detector.getPreviousSpan();
            float targetScale = touch.getScale() * detector.getScaleFactor();
            if (touch.scaleEnabled) {
                // The first callback of a pinch only sets scaleStarted, and later callbacks zoom
                // only when the span really changed. The lower bound is 0.1 below the minimum,
                // which allows a small overshoot that release pulls back. Setting scrollDirection
                // to 1 makes the next double tap zoom in again.
                if (scaleStarted && Math.abs(diffSpan) != 0) {
                    touch.userInteracted = true;
                    targetScale = Math.min(touch.getMaxScale(), Math.max(targetScale, touch.getMinScale() - 0.1f));
                    touch.zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
                    touch.scrollDirection = 1;
                    touch.invalidate();
                    return true;
                } else if (!scaleStarted) {
                    scaleStarted = true;
                }
            }
            // Returning true tells the detector this step was consumed, so the next scale factor
            // is measured from the current span.
            return true;
        }
    }
}
