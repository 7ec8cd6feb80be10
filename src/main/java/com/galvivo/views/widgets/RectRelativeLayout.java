/*
 * Makes a RelativeLayout whose height is its measured width times ratio, read from XML with a
 * default of 1 for a square.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galvivo.views.R;

/**
 * A Relative layout which sizes itself based on a ratio of its width.
 */
public class RectRelativeLayout extends RelativeLayout {
    /**
     * Height-to-width factor; values below 1 make the layout wider than tall.
     */
    private float ratio = 1;

    public RectRelativeLayout(Context context) {
        super(context);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bd);
            ratio = a.getFloat(R.styleable.bd_be, 1);
            a.recycle();
        }
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions go on as EXACTLY, so children lay out in a fixed box; e.g. width 400
        // with ratio 0.75 gives height 300, whatever height the parent offered.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);

        int height = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }
}
