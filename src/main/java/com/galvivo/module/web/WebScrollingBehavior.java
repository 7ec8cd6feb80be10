/*
 * A CoordinatorLayout behavior that slides a header view up and down as a sibling scrolls
 * vertically, and always ends with the header snapped fully open or collapsed. layoutDependsOn
 * records the header and the child. The nested pre-scroll and scroll callbacks move the header
 * during a drag. A fling, or a release without one, calls startFling, which drives a Scroller
 * through flingRunnable posted on a Handler. The flinging flag stops onStopNestedScroll from
 * starting a second animation, and a new drag cancels any running animation.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.bird.R;

public class WebScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    private View headerView;
    private View dependentView;
    private View innerView;

    Scroller scroller;
    Handler handler;
    boolean flinging = false;

    /**
     * Advances the scroller one step per run and reposts itself until the scroll ends, then clears
     * flinging so a later stop can snap again.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                setHeaderTranslation(scroller.getCurrY());
                handler.post(this);
            } else {
                flinging = false;
            }
        }
    };

    public WebScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // This Handler is bound to the Looper of the thread that constructs the behavior, which
        // runs every step of flingRunnable.
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is recorded on every call, even when this dependency is not the header.
        dependentView = child;
        if (dependency != null && dependency.getId() == R.id.cd) {
            headerView = dependency;
            innerView = headerView.findViewById(R.id.cd);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Accepts only nested scrolls with a vertical axis; horizontal scrolling never moves the
        // header.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // A new drag stops a running snap, so touch input and the animation don't both move the
        // header.
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Negative dy is skipped here and reaches onNestedScroll after the scrolling view has used
        // it. Example with header height 300, offset 100 and child translation 250, with dy 20: tx
        // = 250 - 300 - 20 = -70. That is above the limit of -200, so the header moves to -70 and
        // consumes all 20 pixels.
        if (dy < 0) return;
        float tx = dependentView.getTranslationY() - getHeaderHeight() - dy;
        if (tx > -headerView.getHeight() + getHeaderOffset()) {
            setHeaderTranslation(tx);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only leftover downward scroll (dyUnconsumed of 0 or less) moves the header here, and a
        // target of 0 or more is not applied.
        if (dyUnconsumed > 0) return;
        float tx = dependentView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
        if (tx < 0) {
            setHeaderTranslation(tx);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        // Returning true consumes the fling, so the scrolling view does not fling as well; at
        // either end startFling returns false.
        return startFling(velocityY);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target) {
        if (! flinging) {
            // A release without a fling passes 800, which takes the slow branch and snaps to the
            // nearer end.
            startFling(800);
        }
    }

    // Animates the header to fully expanded (0) or fully collapsed (tty).
    private boolean startFling(float velocityY) {
        float translationY = headerView.getTranslationY();
        float tty = - headerView.getHeight() + getHeaderOffset();
        if (translationY == 0 || translationY == tty) {
            return false;
        }
        boolean sta;
        float ttn;
        int ts;

        // Example with tty = -200 and translation -60: at velocity 300, |-60| is less than |140|,
        // so the header expands to 0 over 500000/800 = 625 ms. At velocity 2000, which is
        // downward, it collapses to -200 over 250 ms.
        if (Math.abs(velocityY) <= 800) {
            sta = Math.abs(translationY) < Math.abs(translationY - tty);
            velocityY = 800;
        } else {
            sta = !(velocityY > 0);
        }
        ttn = sta ? 0 : tty;
        // Duration falls as velocity rises; the slow branch fixes velocity at 800, so the longest
        // snap is 625 ms.
        ts = (int) (500000 / Math.abs(velocityY));

        scroller.startScroll(0, (int) translationY, 0, (int)(ttn - translationY), ts);
        handler.post(flingRunnable);
        flinging = true;
        return true;
    }

    /**
     * Collapsed translation is -height + this offset, so this many pixels of the header stay
     * visible when it is collapsed.
     */
    private float getHeaderOffset() {
        return headerView.getResources().getDimension(R.dimen.a);
    }

    private float getHeaderHeight() {
        return headerView.getHeight();
    }

    final void setHeaderTranslation(float y) {
       headerView.getHeight();
       headerView.setTranslationY(y);
    }

}
