/*
 * Makes a CoordinatorLayout child follow the view with id R.id.s. Vertical nested scrolling drags
 * that view upward, between translation 0 and minus its height plus a peek height. When a drag or
 * fling ends, a Scroller animation settles the view at one end; the animation is driven by
 * re-posting a Runnable on a Handler. Each translation change gives ScreenLockBaseItemView
 * children a progress from 0 to 1. It also triggers the dependent-view callback, which posts
 * EventBus type 1 or 2 when the view reaches or leaves 0. A static instance lets other code force
 * it back to 0.
 */
package com.galvivo.third.screen_lock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    private View dependency;
    private View child;
    /**
     * Set to the most recently constructed behavior; ScreenLockActivity reads it and clears it.
     */
    public static ScreenLockScrollingBehavior instance = null;
    Scroller scroller;
    Handler handler;
    /**
     * True while a settle animation runs, so onStopNestedScroll does not start a second settle.
     */
    boolean flinging = false;
    /**
     * Starts true, so the first event is posted only when the dependency moves away from 0.
     */
    private boolean lastVisible = true;
    private String tag = "ScreenLockScrollingBehavior";

    public ScreenLockScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
        scroller = new Scroller(context);
        handler = new Handler();
    }

    /**
     * child is recorded on every call. Only the view with id R.id.s becomes the dependency.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        this.child = child;
        if(dependency != null && dependency.getId() == R.id.s) {
            this.dependency = dependency;
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        boolean b = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        return b;
    }

    private float lastTranslation;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the child directly under the dependency: with height 1000 and dependency
        // translation -300, the child sits at 700.
        this.child.setTranslationY(getDependencyHeight() + this.dependency.getTranslationY());
        updateVisibilityState();
        return true;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new drag stops any running settle animation so the finger takes over.
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Pre-scroll handles only upward drags (positive dy). Child translation minus height
        // equals the dependency's translation, so this moves that translation by dy. With height
        // 1000 and peek 100 it may go as low as -900, and a step past that is neither applied nor
        // consumed.
        if(dy < 0) return;
        float translationY = this.child.getTranslationY() - getDependencyHeight() - dy;
        if(translationY >= -dependency.getHeight() + getPeekHeight()) {
            setTranslation(translationY);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Downward scroll left over by the target pulls the view back toward 0, never above it.
        if(dyUnconsumed > 0) return;
        float translationY = this.child.getTranslationY() - getDependencyHeight() - dyUnconsumed;
        if(translationY <= 0) {
            setTranslation(translationY);
        }
    }

    public void updateVisibilityState() {
        boolean visible = dependency.getTranslationY() == 0;
        // Posts only on a change: type 1 on arriving at 0, type 2 on leaving it.
        if(lastVisible != visible) {
            if(visible) {
                EventBus.getDefault().post(new ScreenLockEvent(1));
            } else {
                EventBus.getDefault().post(new ScreenLockEvent(2));
            }
        }
        lastVisible = visible;
    }
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning true consumes the fling whenever a settle animation starts.
        return settle(false, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if(!flinging) {
            settle(false, 800);
        }
    }

    /**
     * Picks a target end and animates to it. Unforced, it does nothing at 0 or within 2 px of the
     * collapsed end. Speeds up to 800 go to the nearer end at speed 800; faster positive
     * velocities collapse and faster negative ones return to 0; force always targets 0. Example
     * with height 1000 and peek 100, so the collapsed end is -900: from -300, 300 is less than
     * 600, so it returns to 0. Duration is 1,000,000 divided by speed in ms, so 1250 ms at 800.
     */
    private boolean settle(boolean force, float velocityY) {
        float from = dependency.getTranslationY();
        float to = -dependency.getHeight() + getPeekHeight();
        float current = from;
        if(from == 0 || Math.abs(from - to) < 2) {
            if(!force) {
                return false;
            }
        }
        if(Math.abs(velocityY) <= 800) {
            if(Math.abs(from) < Math.abs(from - to)) {
                current = 0;
            } else {
                current = to;
            }
            velocityY = 800;
        } else {
            if(velocityY > 0) {
                current = to;
            } else {
                current = 0;
            }
        }
        if(force) {
            current = 0;
        }
        scroller.startScroll(0, (int)from, 0, (int)(current - from), (int) (1000000f/Math.abs(velocityY)));
        handler.post(scrollRunnable);
        flinging = true;
        return true;
    }

    public void forceSettle() {
        this.settle(true, 800);
    }

    private float getPeekHeight() {
        return dependency.getResources().getDimension(R.dimen.c);
    }

    private float getDependencyHeight() {
        return dependency.getHeight();
    }

    /**
     * Progress p is 0 at translation 0 and 1 when collapsed: with height 1000 and peek 100, -450
     * gives 0.5. An unchanged value returns early, so children are not notified twice.
     */
    final void setTranslation(float value) {
        if(value == dependency.getTranslationY()) return;
        lastTranslation = value;
        float p = -value / (dependency.getHeight() - getPeekHeight());
        dependency.setTranslationY(value);
        if(dependency instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) dependency;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                View c = viewGroup.getChildAt(i);
                if(c instanceof ScreenLockBaseItemView) {
                    ((ScreenLockBaseItemView) c).applyProgress(p);
                }
            }
        }
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances the animation once per posted run and re-posts itself until the Scroller
            // finishes, then clears flinging.
            if(scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                setTranslation(y);
                handler.post(this);
            } else {
                flinging = false;
            }
        }
    };
}
