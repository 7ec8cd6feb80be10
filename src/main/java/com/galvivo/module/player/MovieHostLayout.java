package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.MovieTitleView;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.fragment.PagerTitleScroller;

/**
 * Tab host whose tabs are MovieTitleView instances. It keeps the comment count badge in the
 * PagerTag of the second tab (index 1) and draws the tab indicator itself. While drawing,
 * PagerIndexHelper works out the indicator position from the scroll state and calls back into
 * onIndicatorRect, which draws a short rounded line.
 */
public class MovieHostLayout extends PagerHostLayout<MovieTitleView> implements PagerIndexHelper.OnCovertCallback {

    private Paint linePaint;
    private PagerIndexHelper indexHelper;

    public MovieHostLayout(Context context) {
        super(context);
    }

    public MovieHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieHostLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupPagers() {
        indexHelper = new PagerIndexHelper();
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_host_layout;
    }

    /**
     * Needs at least two tabs. The count is stored as an Integer in the second tab's tag, and
     * setPagerTag is called again so the tab shows the new value.
     */
    public void setBadgeCount(int count) {
        if (tabViews != null && tabViews.size() > 1) {
            PagerTag tag = tabViews.get(1).getPagerTag();
            tag.obj = count;
            tabViews.get(1).setPagerTag(tag);
        }
    }
    /**
     * tag.obj must already hold an Integer, for example from setBadgeCount; the cast fails on
     * null. Example: 5 becomes 6.
     */
    public void incrementBadgeCount() {
        if (tabViews != null && tabViews.size() > 1) {
            PagerTag tag = tabViews.get(1).getPagerTag();
            tag.obj = (((int) tag.obj) + 1);
            tabViews.get(1).setPagerTag(tag);
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float posOffset, int posOffsetPixels) {
        super.onIndexDraw(scroller, canvas, position, posOffset, posOffsetPixels);
        // indexHelper is null until setupPagers runs, so draws before that use only the base
        // indicator.
        if (indexHelper != null) {
            indexHelper.bindTitleScroller(scroller, canvas, position, posOffset);
            indexHelper.dispatchRect(this);
        }
    }

    @Override
    public void onIndicatorRect(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint and scrollUnit (1 dp in pixels) are set up on the first draw. Example: if 1 dp
        // is 3 px, the stroke is 6 px wide.
        if (linePaint == null) {
            scrollUnit = DensityUtil.dp2px(1.0f);
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.indicator));
            linePaint.setStrokeWidth(scrollUnit * 2);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Example with a 3 px unit: the line starts 24 px right of left, runs 18 px to the right,
        // and goes from top-21 to bottom-21.
        int leftTop = left + scrollUnit * 8;
        canvas.drawLine(leftTop, top - scrollUnit * 7, leftTop + 6 * scrollUnit, bottom - scrollUnit * 7, linePaint);
    }
}
