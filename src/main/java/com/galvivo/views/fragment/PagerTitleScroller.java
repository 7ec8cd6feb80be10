/*
 * Lays out tab titles in a horizontal LinearLayout inside the scroll view and keeps them in step
 * with a bound ViewPager. On each pager scroll it stores the position and offset, feeds every
 * title a progress value, scrolls to centre the current title and invalidates. After the children
 * draw, dispatchDraw passes the stored values to the index listener, which draws the indicator.
 * bindViewPager should come before setTitleViews, so the first selection matches the pager's
 * current item.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Horizontal strip of PagerTitleViews bound to a ViewPager: a tap selects the page, a swipe
 * moves the selection and the indicator that the OnIndexDrawListener draws.
 */
public class PagerTitleScroller extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnIndexDrawListener {
        void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels);
    }

    public interface OnTabClickListener<T> {
        void onTabClick(T titleView, int position);
    }

    private final LinearLayout container;
    private ViewPager viewPager;
    private OnIndexDrawListener indexDrawListener;
    private OnTabClickListener tabClickListener;
    /**
     * position and the two offsets are the last values from onPageScrolled; selectedIndex is the
     * last selected page, used to tell titles which page was left.
     */
    private int position;
    private float positionOffset;
    private int positionOffsetPixels;
    private int selectedIndex;

    public PagerTitleScroller(Context context) {
        this(context, null);
    }

    public PagerTitleScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the title row to at least the scroller's width when the titles together are
        // narrower.
        setFillViewport(true);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setOnIndexDrawListener(OnIndexDrawListener listener) {
        this.indexDrawListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void bindViewPager(ViewPager viewPager) {
        // Detaches from any earlier pager so it no longer drives this strip.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    public void setTitleViews(List<? extends PagerTitleView> titleViews) {
        container.removeAllViews();
        for (int i = 0; i < titleViews.size(); i++) {
            final PagerTitleView titleView = titleViews.get(i);
            final int index = i;
            // A tap first selects that page on the pager, then notifies the tab listener; each
            // title captures its own index.
            titleView.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(index);
                if (tabClickListener != null) tabClickListener.onTabClick(titleView, index);
            });
            container.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The first selection follows the pager's current item, or 0 without a pager. Titles get
        // null as the page left because no page was left.
        position = viewPager == null ? 0 : viewPager.getCurrentItem();
        positionOffset = 0;
        selectedIndex = position;
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).onPageSelected(i == position, null);
            // The selected title gets progress 1 and all others 0, the same values onPageScrolled
            // gives at rest.
            titleViews.get(i).onScrolling(i == position ? 1 : 0);
        }
        requestLayout();
    }

    public int getTitleCount() {
        return container.getChildCount();
    }

    public PagerTitleView getTitleView(int index) {
        return index >= 0 && index < container.getChildCount() ? (PagerTitleView) container.getChildAt(index) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < container.getChildCount(); i++) {
            PagerTitleView titleView = (PagerTitleView) container.getChildAt(i);
            float percent = titleView.getMeasureWidthPercent();
            // For example, width 1080 and percent 0.25 give 270 px. The width is written into the
            // title's layout params on each measure, before the scroll view measures its content.
            if (percent > 0 && width > 0) titleView.getLayoutParams().width = (int) (width * percent);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children draw so the indicator sits on top; skipped when there are no
        // titles.
        if (indexDrawListener != null && container.getChildCount() > 0) {
            indexDrawListener.onIndexDraw(this, canvas, position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Progress is shared between the current title and the next. Offset 0.3 gives the
            // current title 0.7, the next 0.3 and every other title 0.
            float progress = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            ((PagerTitleView) container.getChildAt(i)).onScrolling(progress);
        }
        View current = container.getChildAt(position);
        if (current != null) {
            View next = container.getChildAt(position + 1);
            // The target moves from the current title's left edge toward the next title's left
            // edge (or its own right edge if it is last). The scroll then centres it: target 400,
            // strip width 1000 and title width 200 give scrollX 0.
            int target = current.getLeft() + (int) (((next == null ? current.getRight() : next.getLeft()) - current.getLeft()) * positionOffset);
            scrollTo(target - (getWidth() - current.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int selected) {
        // Read before selectedIndex changes, so every title learns which page was left.
        PagerTitleView previous = getTitleView(selectedIndex);
        PagerTag previousTag = previous == null ? null : previous.getPagerTag();
        for (int i = 0; i < container.getChildCount(); i++) {
            ((PagerTitleView) container.getChildAt(i)).onPageSelected(i == selected, previousTag);
        }
        selectedIndex = selected;
        // Only when the pager is at rest. Mid-swipe, the stored position stays under
        // onPageScrolled's control so the indicator does not jump.
        if (positionOffset == 0) {
            position = selected;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
