/*
 * Measures as a LinearLayout whose height is capped by an optional maxHeight attribute: onMeasure
 * rewrites the height spec so the content is never measured taller than the cap.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.views.R;

public class MaxHeightLayout extends LinearLayout {
    /**
     * Cap in pixels from XML; 0 or less means no cap, which is also what the single-argument
     * constructor leaves.
     */
    private float maxHeight = 0;

    public MaxHeightLayout(Context context) {
        super(context);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Walks only the attributes set in XML, reading maxHeight as a pixel dimension.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.MaxHeightLayout_maxHeight) {
                maxHeight = typedArray.getDimension(index, 0);
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // EXACTLY and AT_MOST get the cap and keep their mode; UNSPECIFIED becomes AT_MOST the
            // cap. Example: AT_MOST 800 with a cap of 500 becomes AT_MOST 500.
            if (heightMode == View.MeasureSpec.EXACTLY && heightSize > maxHeight) {
                // Example: EXACTLY 800 with a cap of 500 becomes EXACTLY 500, while EXACTLY 300 is
                // kept as it is.
                heightSize = (int) maxHeight;
            }
            if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                heightSize = (int) maxHeight;
                // With no limit from the parent, the cap becomes the upper bound, so the layout
                // wraps its content up to maxHeight.
                heightMode = View.MeasureSpec.AT_MOST;
            }
            if (heightMode == View.MeasureSpec.AT_MOST && heightSize > maxHeight) {
                heightSize = (int) maxHeight;
            }
            // The int cast truncates a fractional cap, so 500.7 px becomes 500.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
