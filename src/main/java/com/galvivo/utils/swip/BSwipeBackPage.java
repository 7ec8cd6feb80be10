/*
 * Wraps an activity's content in a layout that can be dragged right to close the activity.
 * BSwipeBackHelper makes one page per activity and calls attach in onPostCreate. The setters only
 * store fields, which SwipeLayout reads on every touch and draw, so changes take effect at once. A
 * down press must pass mayStart; ViewDragHelper then moves the content, and each move updates left
 * and percent, redraws the scrim and tells the listeners. On release the content settles either to
 * the full width or back to 0, with computeScroll driving that animation frame by frame.
 */
package com.galvivo.utils.swip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user close an activity by dragging its content to the right from the left part of the
 * screen (edge percent); past a third of the width, or on a fling, the content slides out and the
 * listeners are told.
 */
public class BSwipeBackPage {

    /** Decides, per touch, whether a swipe may start and whether the touch stays with the views. */
    public interface ISwipe {
        /**
         * Returning false keeps a swipe from starting on this down press.
         */
        boolean canSwipe(MotionEvent event);

        default boolean shouldDisallowSwipe(MotionEvent event) {
            return false;
        }

        /**
         * The default defers to shouldDisallowSwipe. mayStart needs canSwipe true and this method
         * false, so returning true leaves the touch with the child views.
         */
        default boolean interceptTouch(MotionEvent event) {
            return shouldDisallowSwipe(event);
        }
    }

    private final Activity activity;
    private final List<BSwipeListener> listeners = new ArrayList<>();
    private boolean enabled = true;
    private ISwipe swipeCallback;
    /**
     * ARGB color drawn behind the content. Its alpha fades as the drag grows: 0x99 (153) at
     * percent 0.5 becomes 76.
     */
    private int scrimColor = 0x99000000;
    /**
     * The fraction of the width in which a down press may start a swipe. At 0.1 on a 1080 px
     * layout, only x up to 108 qualifies.
     */
    private float edgePercent = 0.1f;
    private boolean relateEnable;
    private int relateOffset;
    private SwipeLayout layout;

    BSwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public BSwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enabled = enable;
        return this;
    }

    public BSwipeBackPage setSwipeCallback(ISwipe callback) {
        this.swipeCallback = callback;
        return this;
    }

    public BSwipeBackPage setScrimColor(int color) {
        this.scrimColor = color;
        return this;
    }

    public BSwipeBackPage setEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    public BSwipeBackPage setSwipeSensitivity(float sensitivity) {
        return setEdgePercent(sensitivity);
    }

    public BSwipeBackPage setRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public BSwipeBackPage setSwipeRelateEnable(boolean enable) {
        return setRelateEnable(enable);
    }

    /** How far (px) the screen below moves along with this one, when relate is on. */
    public BSwipeBackPage setRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    public BSwipeBackPage setSwipeRelateOffset(int offset) {
        return setRelateOffset(offset);
    }

    public BSwipeBackPage addListener(BSwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    /** Puts the swipe layout between the window's decor and the activity's content. */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The layout is attached only once, and a decor with no child is left alone.
        if (layout != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        // The content is removed from the decor first, because a view can have only one parent.
        decor.removeView(content);
        layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;
        private float percent;
        private int left;

        SwipeLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    // Any child may be captured, because the edge and callback checks have already
                    // run on the down press in mayStart.
                    return true;
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    // A nonzero range lets the helper claim drags that start over clickable
                    // children.
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int l, int dx) {
                    // The content moves only rightward and never past the width; the default
                    // vertical clamp keeps its top at 0.
                    return Math.max(0, Math.min(l, getWidth()));
                }

                @Override
                public void onViewCaptured(@NonNull View child, int pointerId) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard as soon as a drag takes hold.
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    for (BSwipeListener l : listeners) {
                        l.onEdgeTouch();
                    }
                }

                @Override
                public void onViewPositionChanged(@NonNull View child, int l, int t, int dx, int dy) {
                    left = l;
                    // At l=360 on a 1080 px layout, percent is 0.333.
                    percent = getWidth() == 0 ? 0 : l / (float) getWidth();
                    invalidate();
                    for (BSwipeListener listener : listeners) {
                        listener.onSwipeScroll(percent, l);
                    }
                    // Fires when the content reaches the full width. It stays silent once the
                    // activity is finishing, so listeners are not told again after it closes.
                    if (percent >= 1f && !activity.isFinishing()) {
                        for (BSwipeListener listener : listeners) {
                            listener.onSwipeBackComplete();
                        }
                    }
                }

                @Override
                public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                    // Any rightward fling closes, however slow. Otherwise a third of the width
                    // decides: on 1080 px, release at 400 (0.37) closes, while release at 300
                    // snaps back. A leftward fling past a third still closes.
                    boolean close = xvel > 0 || percent > 1f / 3;
                    // This only starts the settle animation; computeScroll moves it on each frame.
                    dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    invalidate();
                }
            });
        }

        /**
         * Requires paging enabled, a press within the edge strip and, when a callback is set, its
         * consent.
         */
        private boolean mayStart(MotionEvent ev) {
            return enabled && ev.getX() <= getWidth() * edgePercent
                    && (swipeCallback == null || (swipeCallback.canSwipe(ev) && !swipeCallback.interceptTouch(ev)));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // A refused down press clears any leftover drag state and returns false, so the
            // children get the gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mayStart(ev)) {
                dragHelper.cancel();
                return false;
            }
            // For later events, the helper starts intercepting once a drag passes the touch slop.
            return enabled && dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When swiping is disabled or the down press is refused, FrameLayout handles the
            // event. Otherwise returning true keeps the rest of the gesture coming here.
            if (!enabled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mayStart(ev))) {
                return super.onTouchEvent(ev);
            }
            dragHelper.processTouchEvent(ev);
            return true;
        }

        @Override
        public void computeScroll() {
            // continueSettling(true) advances one step; invalidating schedules the next frame
            // until the settle ends.
            if (dragHelper.continueSettling(true)) {
                invalidate();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (left > 0) {
                // The scrim is drawn before the children, so it shows in the strip left of the
                // moved content. At 0x99 and percent 0.25, alpha is 114.
                int alpha = (int) (((scrimColor >>> 24) & 0xff) * (1 - percent));
                canvas.drawColor((alpha << 24) | (scrimColor & 0xffffff));
            }
            super.dispatchDraw(canvas);
        }
    }
}
