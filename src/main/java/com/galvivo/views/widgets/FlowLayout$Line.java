package com.galvivo.views.widgets;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a FlowLayout: its views, their summed measured width and the tallest measured height.
 */
public class FlowLayout$Line {
    final FlowLayout owner;
    int usedWidth;
    int maxHeight;
    List<View> views;

    public FlowLayout$Line(FlowLayout onwer) {
        this.owner = onwer;
        this.usedWidth = 0;
        this.maxHeight = 0;
        this.views = new ArrayList();
    }


    public void add(View v) {
        this.views.add(v);
        this.usedWidth += v.getMeasuredWidth();
        int childHeight = v.getMeasuredHeight();
        this.maxHeight = this.maxHeight < childHeight ? childHeight : this.maxHeight;
    }

    public void layoutViews(int curL, int curT) {
        int availableWidth = this.owner.getMeasuredWidth() - this.owner.getPaddingLeft() - this.owner.getPaddingRight();
        int childCount = this.getViewCount();
        // With stretching, the leftover width is shared equally. Example: available 300, used 200,
        // 3 views and spacing 20 give 300 - 200 - 40 = 60, so each view gets 20 more. The division
        // remainder stays unused.
        int childSumWidth = availableWidth - this.usedWidth - (childCount - 1) * this.owner.horizontalSpacing;
        // childCount is never zero, because FlowLayout only commits lines that hold at least one
        // view.
        int childAverageWidth = childSumWidth / childCount;

        for(int i = 0; i < childCount; ++i) {
            View child = (View)this.views.get(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            if (this.owner.stretchChildren) {
                childWidth += childAverageWidth;
                ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                childLayoutParams.width = childWidth;
                // Re-measured exactly at the widened size so the child's content matches its new
                // bounds.
                child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(childHeight, 1073741824));
            }

            child.layout(curL, curT, curL + childWidth, curT + childHeight);
            curL += childWidth + this.owner.horizontalSpacing;
        }

    }

    public int getViewCount() {
        return this.views.size();
    }
}
