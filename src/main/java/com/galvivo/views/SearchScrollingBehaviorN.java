/*
 * Collapses a header view up to a fixed peek height while a vertically scrolling sibling moves,
 * and keeps that sibling placed directly below the header. The header is the dependency with id
 * cd, and the child is the content, which is always shifted to header height plus header
 * translation. Nested pre-scroll and scroll move the header, and fling or scroll-stop snaps it to
 * fully open (0) or to the peek position. The snap runs as a Scroller animation that
 * scrollRunnable advances on the Handler. A toggle inside the header shows only near the peek
 * position, and tapping it animates the header back open.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.bird.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.UIUtils;

public class SearchScrollingBehaviorN extends CoordinatorLayout.Behavior<View> implements View.OnClickListener {

    private View headerView;
    private View contentView;
    private View toggleView;
    boolean scrolling = false;
    Scroller scroller;
    Handler handler;
    /**
     * One dp in pixels; moveHeader shows the toggle within three of these of the peek position.
     */
    private int thresholdPx = UIUtils.dp2px(GlobalApp.getContext(), 1);

    public SearchScrollingBehaviorN(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        // Every call records the child as the content view, whatever the dependency is.
        this.contentView = child;

        if (dependency != null && dependency.getId() == R.id.cd) {
            this.headerView = dependency;
            toggleView = headerView.findViewById(R.id.m);
            // The click listener is set each time the header dependency is matched; onClick
            // reopens the header.
            toggleView.setOnClickListener(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        //只要依赖的View发生了改变尺寸、移动、入场、出场等等的变化，这个方法就会被回调，
        // 我们在这个方法里面做一些事情,让他随着依赖View的移动而移动
        contentView.setTranslationY(getHeaderHeight() + headerView.getTranslationY());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        //直接return true,或者不复写这个方法，默认返回时false,将接收不到后面的嵌套滑动事件
        //只接收垂直嵌套滚动事件
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        //开始嵌套滑动，停止可能存在的fling操作
        scroller.abortAnimation();
        // A new drag cancels a snap in progress, so onStopNestedScroll will snap again when this
        // drag ends.
        scrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        //滚动事件先传递给behavior处理
        if (dy < 0) { //向下滚动时，由子view处理
            return;
        }
        // Content translation minus header height equals the header's translation, so this is the
        // header position after removing dy.
        float targetY = contentView.getTranslationY() - getHeaderHeight() - dy;

        // With height 300 and peek 60 the limit is -240; from -100 with dy 30 the target -130 is
        // inside, so the header moves and all 30 px are consumed. Only while the result stays
        // above the limit does the list get nothing.
        if (targetY > -headerView.getHeight() + getPeekHeight()) {//收起动作由behavior进行处理
            moveHeader(targetY);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) { //向上滚动时由列表继续处理
            return;
        }

        // Negative dyUnconsumed means the list is already at its top, so the leftover pulls the
        // header down while its translation stays below 0.
        float newTranslationY = contentView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
        if (newTranslationY < 0) {  //滚出列表底部继续滚动headerView
            moveHeader(newTranslationY);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        //列表fling时的处理
        return startFling(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        //没有fling操作时，以默认速度滚动到最近的位置
        if(!scrolling)
            startFling(DEFAULT_SCROLL_LIMIT);
    }

    private static final int DEFAULT_SCROLL_LIMIT = 800;

    /**
     * 模拟滚动，使用默认速度800
     * @param velocity fling速度值
     * @return 是否做了结束处理
     */
    private boolean startFling(float velocity) {
        //此状态下，不进行fling处理
        float currY = headerView.getTranslationY();
        // Already fully open or fully at peek leaves nothing to animate.
        float peekY = -headerView.getHeight() + getPeekHeight();
        if (currY == 0 || currY == peekY) {
            return false;
        }

        boolean toPeek = false;
        // Slow gestures go to the nearer end, e.g. at -200 with peekY -240 the distance to peek
        // (40) is smaller than to 0 (200), so it goes to peek. Faster gestures follow direction:
        // positive velocity to peek, negative to open.
        if(Math.abs(velocity) <=DEFAULT_SCROLL_LIMIT){
            boolean shouldH = Math.abs(currY) < Math.abs(currY - peekY);
            velocity = DEFAULT_SCROLL_LIMIT;
            if(!shouldH)
                toPeek = true;
        }else if(velocity > 0)
            toPeek = true;

        float targetY =  toPeek ? peekY : 0f;
        // Duration is inversely proportional to speed: the default 800 gives 625 ms, a velocity of
        // 2000 gives 250 ms.
        int duration = (int) (500000f / Math.abs(velocity));
        int distance = (int)(targetY - currY);
        if (distance == 0) {
            return false;
        }
        scroller.startScroll(0, (int) currY, 0, distance, duration);
        handler.post(scrollRunnable);
        // Marks a snap as running so onStopNestedScroll does not start another one.
        scrolling = true;

        return true;
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself each frame until the Scroller finishes, then clears the scrolling
            // flag.
            if (scroller.computeScrollOffset()) {
                moveHeader(scroller.getCurrY());
                handler.post(this);
            } else
                scrolling = false;
        }
    };

    /**
     * 显示header
     */
    public void showHeader() {
        if (headerView == null) return;
        float currY = headerView.getTranslationY();
        // Uses a fixed speed of 2000, giving a 250 ms animation to translation 0.
        int duration = (int) (500000f / Math.abs(DEFAULT_SCROLL_LIMIT + 1200));
        int distance = (int)(0f - currY);
        scroller.startScroll(0, (int) currY, 0, distance, duration);
        handler.post(scrollRunnable);
    }

    private float getPeekHeight() {
        return headerView.getResources().getDimension(R.dimen.a);
    }

    private float getHeaderHeight() {
        return headerView.getHeight();
    }

    final void moveHeader(float targetY) {
        headerView.setTranslationY(targetY);
        // True when the header is within three thresholdPx of the peek position, e.g. with 1dp = 3
        // px, within 9 px.
        boolean showToggle = Math.abs(targetY - (-headerView.getHeight() + getPeekHeight())) < thresholdPx * 3;
        setToggleVisible(showToggle);
    }

    private void setToggleVisible(boolean visible) {
        if (toggleView == null)
            return;

        // Nothing to do when the toggle already has the requested visibility.
        if (toggleView.getVisibility() == (visible ? View.VISIBLE : View.GONE))
            return;

        toggleView.setVisibility(View.VISIBLE);
        if (visible) {
            toggleView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toggle view reopens the header; other clicks are ignored.
        if (v.getId() == R.id.m) {
            showHeader();
        }
    }
}
