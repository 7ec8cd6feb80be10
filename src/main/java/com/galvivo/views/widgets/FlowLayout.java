/*
 * Arranges children left to right in lines and starts a new line when the next child would not fit
 * in the width minus padding. onMeasure measures every child, groups them into Line objects kept
 * in a list, and sums the line heights for its own height. onLayout asks each stored line to place
 * its views, so it depends on the lines built by the latest measure. With stretchChildren set,
 * each line spreads its leftover width evenly across its children.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private int lineWidth = 0;
    private Line currentLine = null;
    int horizontalSpacing = 20;
    private int verticalSpacing = 20;
    private final List<Line> lines = new ArrayList();
    /**
     * The largest int value, so nextLine in practice always starts a fresh line.
     */
    private int maxLines = 2147483647;
    boolean stretchChildren = false;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int erroMode = 1073741824;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Both sizes exclude padding, so lines fill only the content area.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingBottom() - this.getPaddingTop();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        // Clears the previous pass's lines, so each measure rebuilds the grouping from scratch.
        this.reset();
        int childCount = this.getChildCount();

        int i;
        for(i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode == erroMode ? -2147483648 : widthMode);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode == erroMode ? -2147483648 : heightMode);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            if (this.currentLine == null) {
                this.currentLine = new Line(this);
            }

            int childWidth = child.getMeasuredWidth();
            // Example with content width 300 and spacing 20: two children of 100 bring lineWidth
            // to 100 and then 220, each under 300 and followed by a gap; a third makes 340, so it
            // moves to a new line where lineWidth becomes 120.
            this.lineWidth += childWidth;
            if (this.lineWidth < widthSize) {
                this.currentLine.add(child);
                this.lineWidth += this.horizontalSpacing;
            } else if (this.currentLine.getViewCount() == 0) {
                this.currentLine.add(child);
            } else {
                this.nextLine();
                this.currentLine.add(child);
                this.lineWidth += childWidth + this.horizontalSpacing;
            }
        }

        // Stores the last line unless it is empty or nextLine already stored it after reaching
        // maxLines.
        if (this.currentLine != null && this.currentLine.getViewCount() > 0 && !this.lines.contains(this.currentLine)) {
            this.lines.add(this.currentLine);
        }

        int totalHeight = 0;

        for(i = 0; i < this.lines.size(); ++i) {
            Line l = (Line)this.lines.get(i);
            totalHeight += l.maxHeight;
        }

        // Gaps lie only between lines: heights 50 and 40 with spacing 20 and no padding give 110,
        // which resolveSize then fits to the height spec.
        totalHeight += Math.max(0, this.lines.size() - 1) * this.verticalSpacing + (this.getPaddingBottom() + this.getPaddingTop());
        int measuredHeight = resolveSize(totalHeight, heightMeasureSpec);
        // The width always takes the full size from the spec.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int linesCount = this.lines.size();
        int curL = this.getPaddingLeft();
        int curT = this.getPaddingTop();

        for(int i = 0; i < linesCount; ++i) {
            Line line = (Line)this.lines.get(i);
            line.layoutViews(curL, curT);
            // Lines stack downward, each as tall as its tallest child, plus the vertical gap.
            curT += line.maxHeight + this.verticalSpacing;
        }

    }

    private void reset() {
        this.lines.clear();
        this.currentLine = new Line(this);
        this.lineWidth = 0;
    }

    /**
     * Stores the current line; once maxLines lines exist it returns false and keeps the same line,
     * so later children join it.
     */
    private boolean nextLine() {
        this.lines.add(this.currentLine);
        if (this.lines.size() < this.maxLines) {
            this.currentLine = new Line(this);
            this.lineWidth = 0;
            return true;
        } else {
            return false;
        }
    }

    public static class Line {
        final FlowLayout owner;
        int usedWidth;
        int maxHeight;
        List<View> views;

        public Line(FlowLayout owner) {
            this.owner = owner;
            this.usedWidth = 0;
            this.maxHeight = 0;
            this.views = new ArrayList();
        }


        public void add(View v) {
            this.views.add(v);
            this.usedWidth += v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();
            // The line's height is that of its tallest child so far.
            this.maxHeight = this.maxHeight < childHeight ? childHeight : this.maxHeight;
        }

        public void layoutViews(int curL, int curT) {
            int availableWidth = this.owner.getMeasuredWidth() - this.owner.getPaddingLeft() - this.owner.getPaddingRight();
            int childCount = this.getViewCount();
            // Leftover width after the children and gaps; stored lines always hold a view, so
            // childCount is never zero. Example: content width 300 with children 100 and 80 and
            // spacing 20 leaves 100, so each grows by 50 to 150 and 130.
            int childSumWidth = availableWidth - this.usedWidth - (childCount - 1) * this.owner.horizontalSpacing;
            int childAverageWidth = childSumWidth / childCount;

            for(int i = 0; i < childCount; ++i) {
                View child = (View)this.views.get(i);
                int childHeight = child.getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();
                // Stretching writes the new width into the child's layout params and re-measures
                // it at that size before placing it.
                if (this.owner.stretchChildren) {
                    childWidth += childAverageWidth;
                    ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                    childLayoutParams.width = childWidth;
                    child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(childHeight, 1073741824));
                }

                // Each child keeps its measured height and is aligned to the line's top.
                child.layout(curL, curT, curL + childWidth, curT + childHeight);
                curL += childWidth + this.owner.horizontalSpacing;
            }

        }

        public int getViewCount() {
            return this.views.size();
        }
    }
}
