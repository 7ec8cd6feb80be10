/*
 * Moves a header, the dependency with id cg, between open at 0 and collapsed at minus its height
 * as nested content scrolls. The child is kept below it. layoutDependsOn records the child, the
 * header and the header's parallax view. onDependentViewChanged places the child at the scroll
 * range plus the header's translation. Upward pre-scroll moves the header before the list scrolls,
 * and unconsumed downward scroll pulls it back. When a gesture stops between the two ends, fling
 * animates the header to the nearer or flung-to end with a Scroller, stepped by posting
 * flingRunnable to the handler.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.bird.R;

/**
 * 主页下滑头部显示，上滑头部隐藏
 */
public class MainScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Overwritten on every layoutDependsOn call, whichever view is being checked.
     */
    private View child;
    private View header;
    Scroller scroller;
    Handler handler;
    /**
     * True while flingRunnable is animating; onStopNestedScroll reads it so it does not start a
     * second settle.
     */
    boolean flinging = false;
    private View parallaxView;

    public MainScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        this.child = child;
        if (dependency != null && dependency.getId() == R.id.cg) {
            header = dependency;
            parallaxView = header.findViewById(R.id.gl);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For example, with header height 300, overlap 40 and the header at -100, the child sits
        // at 240.
        this.child.setTranslationY(getScrollRange() + header.getTranslationY());
        return true;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (dy < 0) {
            return;
        }
        float translationY = this.child.getTranslationY();
        // Because the child tracks the header, this equals the header translation minus dy. For
        // example, -100 with dy 30 gives -130, which is applied if it is still above minus the
        // header height.
        float offsetY = translationY - getScrollRange() - dy;
        if (offsetY > -header.getHeight()) {
            translateHeader(offsetY);
            // Taking all of dy keeps the list still while the header moves.
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only scroll left over when moving down (dy ≤ 0) can reopen the header.
        if (dyUnconsumed > 0) {
            return;
        }

        float translationY = this.child.getTranslationY();
        float offsetY = translationY - getScrollRange() - dyUnconsumed;
        if (offsetY < 0) {
            translateHeader(offsetY);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returns true only when a settle animation starts, and that return value consumes the
        // fling.
        return fling(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!flinging) {
            // The velocity 800 is not above the threshold, so the settle goes to the nearer end.
            fling(800);
        }
    }

    private float getOverlap() {
        return header.getResources().getDimension(R.dimen.a);
    }

    private float getScrollRange() {
        return header.getHeight() + getOverlap();
    }

    private boolean fling(float velocityY) {
        float currentOffset = header.getTranslationY();
        float middleOffset = -header.getHeight();
        // A header that is already fully open or fully collapsed needs no animation, so false is
        // returned.
        if (currentOffset != 0 && currentOffset != middleOffset) {
            float targetOffset;
            boolean open;

            // A fast fling decides by direction: negative velocity opens the header and positive
            // velocity collapses it.
            if (Math.abs(velocityY) > 800) {
                open = velocityY < 0;
                targetOffset = open ? 0 : middleOffset;
            } else {
                // A slow gesture goes to the nearer end. For example, with height 300 and the
                // header at -100, the distance to 0 is 100 and to -300 is 200, so it opens.
                open = Math.abs(currentOffset) < Math.abs(currentOffset - middleOffset);
                targetOffset = open ? 0 : middleOffset;
                velocityY = 800;
            }

            // Duration in ms is 1,000,000 divided by the absolute velocity: 800 gives 1250 and
            // 2000 gives 500.
            scroller.startScroll(0, (int) currentOffset, 0, (int) (targetOffset - currentOffset), (int) (Math.abs(1000000f / velocityY)));
            handler.post(flingRunnable);
            flinging = true;
            return true;
        }
        return false;
    }

    final void translateHeader(float offset) {
        float weight = offset / header.getHeight();
        header.setTranslationY(offset);
        // The parallax view moves twice the overlap times the collapsed fraction. For example,
        // with overlap 40, a fully collapsed header (weight -1) moves it by -80.
        parallaxView.setTranslationY(weight * getOverlap() * 2);
    }

    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself while the scroller is still running, then clears flinging once the
            // scroller finishes.
            if (scroller.computeScrollOffset()) {
                translateHeader(scroller.getCurrY());
                handler.post(this);
            } else {
                flinging = false;
            }
        }
    };

}
