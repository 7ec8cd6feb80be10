/*
 * Runs a vertical drawer for the lock screen: dragging up scrolls the layout's content, and
 * letting go either snaps back or finishes the slide. Touches in a strip at the bottom edge are
 * intercepted once they move more than 10dp. A GestureDetector turns the moves into scroller
 * steps, and computeScroll applies those steps each frame and reports progress to an
 * OnScrollerListener. When the scroll reaches its full height, ScreenLockEvent(3) is posted on the
 * EventBus.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockDrawerLayout extends RelativeLayout {

    private Scroller scroller;
    /**
     * The Y position of the latest touch down, used to tell the drag's direction and distance.
     */
    private float downY = 0;
    private int measuredHeight = 0;
    /**
     * The upward scroll, 100dp, that a released drag must reach to finish the slide instead of
     * snapping back.
     */
    private int triggerOffset = 0;
    private GestureDetector gestureDetector;
    private Context context;
    private OnScrollerListener scrollListener;
    /**
     * Set to 1 once the close event has been posted and never changed after that, so the event is
     * posted at most once for the life of this view.
     */
    private float lastScrollRatio = 0;

    public ScreenLockDrawerLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        context = getContext();
        triggerOffset = DensityUtil.dpToPx(100);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListenerImpl(ScreenLockDrawerLayout.this));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the height taken from the measure spec as the scroll target that finishes the
        // slide.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Progress is scroll over height. For example, a scroll of 960 on a view 1920 tall
            // gives 0.5.
            float scrollRatio = (float) getScrollY() / (float) getHeight();
            if (scrollListener != null) {
                scrollListener.onScrollProgress(scrollRatio);
            }
            // Posts only when the ratio is exactly 1 and was not 1 before.
            if (lastScrollRatio != scrollRatio && scrollRatio == 1f) {
                postCloseEvent();
                lastScrollRatio = scrollRatio;
            }
            // Asks for another frame so that computeScroll keeps running until the scroller
            // finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    private void postCloseEvent() {
        EventBus.getDefault().post(new ScreenLockEvent(3));
    }

    /**
     * Scrolls all the way to measuredHeight; once the ratio reaches 1, computeScroll posts the
     * close event.
     */
    public void openDrawer() {
        animateTo(0, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return gestureDetector.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // A move below the down point while nothing is scrolled is consumed without
                // scrolling, so the drawer cannot be pulled past its resting position.
                if (event.getY() - downY < 0 || getScrollY() > 0) {
                    return gestureDetector.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // For example, with a 300px trigger (100dp at 3x density), a release at scroll 250
                // snaps back to 0 and a release at 400 slides on to measuredHeight.
                if (getScrollY() < triggerOffset) {
                    animateTo(0, 0);
                } else {
                    animateTo(0, measuredHeight);
                }
                super.onTouchEvent(event);
                return true;
            default:
                return this.gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float lockerheight = getResources().getDimension(R.dimen.a);

        // Only touches inside the bottom strip, lockerheight tall, are considered for
        // interception; all others follow RelativeLayout's default handling.
        if (ev.getY() > getHeight() - lockerheight) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                // The down event is fed to the detector here because, if a child takes it,
                // onTouchEvent never sees it, and the detector needs it to measure later scrolls.
                gestureDetector.onTouchEvent(ev);
                return super.onInterceptTouchEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                DLog.debug("ScreenLockDrawerLayout", "onInterceptTouchEvent move");
                // Takes over the stream once the finger has moved more than 10dp vertically in
                // either direction; after that, onTouchEvent handles the drag.
                return Math.abs(downY - ev.getY()) > DensityUtil.dpToPx(10);

            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected void animateTo(int x, int y) {
        // The distance is measured from where the scroller will end, not from the current scroll,
        // so a new target replaces any animation still running. For example, a final Y of 300 and
        // a target of 1920 starts a scroll of 1620.
        int distanceX = x - scroller.getFinalX();
        int distanceY = y - scroller.getFinalY();
        startScrollBy(distanceX, distanceY);
    }

    protected void startScrollBy(int x, int y) {
        // Each call starts a fresh animation from the previous end point, so repeated small calls
        // during a drag add up.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, y);
        invalidate();
    }

    public void setScrollerListener(OnScrollerListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Turns gesture callbacks into drawer scrolling; only onDown and onScroll affect behaviour.
     */
    public static class GestureListenerImpl implements GestureDetector.OnGestureListener {
        final ScreenLockDrawerLayout drawer;

        public GestureListenerImpl(ScreenLockDrawerLayout drawer) {
            this.drawer = drawer;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on down is what lets the detector go on to report scrolls for this
            // gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {

        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
            // distanceY is the previous Y minus the current Y, so moving the finger up gives a
            // positive value and scrolls the drawer further open.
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

    /**
     * Receives the drawer's scroll ratio on every animation frame.
     */
    public static interface OnScrollerListener {
        void onScrollProgress(float progress);
    }
}
