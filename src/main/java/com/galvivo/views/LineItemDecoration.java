/*
 * Draws grid dividers from the theme's listDivider drawable along the right and bottom of each
 * RecyclerView child. getDivider loads that drawable once and caches it; onDraw and getItemOffsets
 * call it first, so the field is set before it is used. The position-based offsets drop the gap
 * for the last column and last row of a GridLayoutManager, while the view-based overload gives
 * every item the full gap.
 */
package com.galvivo.views;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LineItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable divider;

    /**
     * Reads the attribute from the parent's context theme on first use only; recycle returns the
     * TypedArray once the drawable has been read.
     */
    private Drawable getDivider(RecyclerView parent)
    {
        if (divider == null)
        {
            final TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        return divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);
        getDivider(parent);
        drawRightDividers(c, parent);
        drawBottomDividers(c, parent);
    }

    private void drawRightDividers(Canvas canvas, RecyclerView parent)
    {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int top = child.getTop() - params.topMargin;
            // The right strip is as wide as the divider's intrinsic width and covers the child's
            // full height, margins included.
            final int right = left + divider.getIntrinsicWidth();
            final int bottom = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private void drawBottomDividers(Canvas canvas, RecyclerView parent)
    {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int top = child.getBottom() + params.bottomMargin;
            final int right = child.getRight() + params.rightMargin;
            // The bottom strip uses the divider's minimum height, while the offsets reserve its
            // intrinsic height.
            final int bottom = top + divider.getMinimumHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        getDivider(parent);
        // This set replaces whatever super wrote, so every item reserves the full divider width on
        // its right and the full height below it.
        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
    {
        super.getItemOffsets(outRect, itemPosition, parent);
        int dividerWidth = getDivider(parent).getIntrinsicWidth();
        int dividerHeight = divider.getIntrinsicHeight();
        // With 3 spans and 10 items, position 2 gets no right gap and position 9 no bottom gap.
        // Layout managers other than a grid always get both gaps.
        int right = isLastColumn(itemPosition, parent) ? 0 : dividerWidth;
        int bottom = isLastRow(itemPosition, parent) ? 0 : dividerHeight;
        outRect.set(0, 0, right, bottom);
    }

    public boolean isLastRow(int itemPosition, RecyclerView parent)
    {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager)
        {
            int lineCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int childCount = parent.getAdapter().getItemCount();
            // Finds where the last row starts. With 10 items and 3 spans, only position 9 is in
            // the last row.
            int lastRowStart = (childCount - 1) / lineCount * lineCount;
            // With no items, (0 - 1) / spans truncates to 0, so every position counts as being in
            // the last row.
            if (itemPosition >= lastRowStart)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isLastColumn(int itemPosition, RecyclerView parent)
    {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager)
        {
            int lineCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Positions start at 0, so with 4 spans the rows end at positions 3, 7 and 11.
            if ((itemPosition + 1) % lineCount == 0)
            {
                return true;
            }
        }
        return false;
    }
}
