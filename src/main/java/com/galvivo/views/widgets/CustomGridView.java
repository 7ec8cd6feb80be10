/*
 * Lays out its children in a grid of equal cells: a fixed number of columns, a fixed gap around
 * every cell, and each cell's height equal to its width times a ratio. onMeasure stores the
 * available width in a field and sizes each child to exactly one cell. onLayout reuses that width
 * to place children left to right and wraps to a new row when a cell would pass the edge, so
 * layout depends on a prior measure. Clicks on cells reach the item listener with the child's
 * index.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.views.R;

public class CustomGridView extends ViewGroup {
    private Context context;

    private int width;
    private int height;

    private int cursorX = 0;
    private int cursorY = 0;

    private int columns = 2;
    private int spacing = 2;
    private float ratio = 1.3f;

    IOnItemClickListener onItemClickListener;


    public CustomGridView(Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);

    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Only attributes actually present in XML replace the field defaults; spacing is read as a
     * pixel dimension and truncated to int.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomGridView);
        if (styledAttributes.hasValue(R.styleable.CustomGridView_columns))
            columns = styledAttributes.getInteger(R.styleable.CustomGridView_columns, 2);
        if (styledAttributes.hasValue(R.styleable.CustomGridView_spacing))
            spacing = (int) styledAttributes.getDimension(R.styleable.CustomGridView_spacing, 10);
        if (styledAttributes.hasValue(R.styleable.CustomGridView_ratio))
            ratio = styledAttributes.getFloat(R.styleable.CustomGridView_ratio, 1.3f);
        styledAttributes.recycle();


    }


    /**
     * The new value is used from the next measure and layout pass onward.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Subtracts the columns + 1 gaps and splits the rest evenly, e.g. width 1000, 2 columns and
     * spacing 2 give (1000 - 6) / 2 = 497; columns must be non-zero.
     */
    private int getCellWidth() {
        return (width - (columns + 1) * spacing) / columns;
    }

    /**
     * The truncated cell width times the ratio, cast again: 497 * 1.3 = 646.1 gives 646.
     */
    private int getCellHeight() {
        return (int) (getCellWidth() * ratio);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.cursorX = spacing;
        this.cursorY = spacing;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            // Wraps once the next cell would pass the measured width.
            if (cursorX + getCellWidth() > width) {
                // Example: width 1000, cell 497 and spacing 2 put cells at x = 2 and 501; a third
                // would end at 1497, so it starts the next row.
                cursorX = spacing;
                cursorY += getCellHeight() + spacing;
            }

            child.layout(
                    cursorX,
                    cursorY,
                    cursorX + getCellWidth(),
                    cursorY + getCellHeight());

            cursorX += getCellWidth() + spacing;
            // Listeners are attached only if one is set when layout runs, and each click carries
            // the child's index.
            if (onItemClickListener != null) {
                child.setOnClickListener(new CellClickListener(this, i));
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = 0;

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getCellWidth(), MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getCellHeight(), MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // Adds one row at each row's first child: 5 children in 2 columns count rows at i = 0,
            // 2 and 4.
            if (i % columns == 0) {
                height += getCellHeight() + spacing;
            }
        }
        // Final gap below the last row, so 3 rows of 646 with spacing 2 give 3 * 648 + 2 = 1946.
        height += spacing;
        setMeasuredDimension(widthMeasureSpec, height);
    }




    static class CellClickListener implements View.OnClickListener {
        final CustomGridView gridView;

        final int position;

        CellClickListener(CustomGridView gridView, int position) {
            this.gridView = gridView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (this.gridView.onItemClickListener != null) {
                this.gridView.onItemClickListener.onItemClick(v,  this.position);
            }
        }

    }

    public static interface IOnItemClickListener {
        void onItemClick(View view, int position);
    }
}
