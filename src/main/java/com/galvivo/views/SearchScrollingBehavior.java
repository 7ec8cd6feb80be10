/*
 * Collapses a header view upward as nested content scrolls up and expands it as content scrolls
 * down, then snaps it fully open or down to toolbar height when the gesture ends. The child
 * follows the header: each time the dependency changes, the child is placed at the header's height
 * plus the header's translation. Scroll callbacks move only the header; snapHeader and showHeader
 * animate it with a Scroller stepped by a Runnable on a Handler. The flinging flag ties
 * onStopNestedScroll, snapHeader and the runnable together so that a running snap is not
 * restarted.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.bird.R;

public class SearchScrollingBehavior extends androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior<View> {

    private View headerView;
    private View childView;
    private View innerView;
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // childView is captured here, so the scroll callbacks that use it rely on this method
        // having run.
        childView = child;
        if (dependency != null && dependency.getId() == R.id.cd){
            headerView = dependency;
            innerView = headerView.findViewById(R.id.cd);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {

        // A header 300 px tall and translated by -120 places the child at 180, just under the
        // header's visible bottom.
        childView.setTranslationY(getHeaderHeight() + headerView.getTranslationY());
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // A new scroll stops any running snap so the finger takes over.
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;

    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Only upward content scrolls (positive dy) move the header before the content does;
        // downward ones wait for onNestedScroll.
        if (dy < 0){
            return;
        }
        // The child's translation minus the header height equals the current header offset, and
        // subtracting dy gives the new one. With header 300 and toolbar 100, the limit is -200, so
        // moving from -150 by dy 40 gives -190 and all 40 px are consumed. A step that would pass
        // the limit is skipped, and the content scrolls instead.
        float toolbar = childView.getTranslationY() - getHeaderHeight() - dy;
        if ((toolbar > (-headerView.getHeight() + getToolbarHeight()))){
            setHeaderOffset(toolbar);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only the part of a downward scroll the content could not use expands the header, and a
        // result of 0 or more is not applied.
        if (dyUnconsumed > 0){
            return;
        }
        float dis = childView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
        if (dis<0){
            setHeaderOffset(dis);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {

        // Returning true consumes the fling, so the content does not fling while the header snaps.
        return snapHeader(velocityY);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target) {
        // If no fling started a snap, the header snaps at the minimum speed of 800.
        if (!flinging){
            snapHeader(800);
        }
    }

    boolean flinging = false;
    // 把header滚动到完全展开或收起的位置
    private boolean snapHeader(float velocityY) {
        float mHeaderOffset = headerView.getTranslationY();
        float mHeaderHeight = -headerView.getHeight() + getToolbarHeight();
        // Nothing to animate when the header is fully open (offset 0) or within 1 px of collapsed.
        if (mHeaderOffset == 0 || Math.abs(mHeaderOffset - mHeaderHeight) < 1) {
            return false;
        }
        float endY;
        // Slow gestures go to the nearer end: with limit -200, an offset of -80 snaps to 0 and
        // -120 snaps to -200. Faster upward flings collapse the header, and faster downward ones
        // expand it.
        if (Math.abs(velocityY) <= 800){
            velocityY = 800;
            if (Math.abs(mHeaderOffset) < Math.abs(mHeaderOffset - mHeaderHeight)){
                endY = 0;
            }else{
                endY = mHeaderHeight;
            }
        }else if (velocityY > 0){
            endY = mHeaderHeight;
        }else{
            endY = 0;
        }
        // Duration is 500000 divided by the speed, so 800 gives 625 ms and 2000 gives 250 ms.
        scroller.startScroll(0, (int) mHeaderOffset, 0, (int) (endY - mHeaderOffset), (int) (500000 / Math.abs(velocityY)));
        handler.post(scrollRunnable);
        flinging = true;
        return true;
    }
    public void showHeader(){
        if (headerView == null){
            return;
        }
        // A fixed speed of 2000 makes this expand take 250 ms, and flinging is not set here.
        float velocityY = -2000;
        float mHeaderOffset = headerView.getTranslationY();
        float endY = 0;
        scroller.startScroll(0, (int) mHeaderOffset, 0, (int) (endY - mHeaderOffset), (int) (500000 / Math.abs(velocityY)));
        handler.post(scrollRunnable);
    }
    Scroller scroller;
    Handler handler;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself on the handler, moving the header to the scroller's current y until
            // the scroller reports it has finished.
            if (scroller.computeScrollOffset()) {
                setHeaderOffset(scroller.getCurrY());
                handler.post(this);
            } else {
                flinging = false;
            }
        }
    };

    public SearchScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The Handler binds to the constructing thread's Looper, so the behavior must be created
        // on a thread that has one.
        handler = new Handler();
    }
    private float getToolbarHeight(){

        // The header stops collapsing when this much of it, from dimension R.dimen.a, is still
        // showing.
        return headerView.getResources().getDimension(R.dimen.a);
    }
    private float getHeaderHeight(){
        return headerView.getHeight();
    }
    final void setHeaderOffset(float offset) {
        headerView.getHeight();
        // 这里只改变header的偏移，child的会跟着一起
        headerView.setTranslationY(offset);
    }
}
