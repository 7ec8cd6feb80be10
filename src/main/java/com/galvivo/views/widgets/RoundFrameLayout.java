/*
 * Passes its layout attributes, current size and each child drawing pass to a RoundLayoutHelper,
 * calling the helper's beforeDraw before the children are drawn and its draw after them.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.views.utils.RoundLayoutHelper;

/**
 * A frame whose children are clipped to rounded corners (RoundLayout attributes).
 */
public class RoundFrameLayout extends FrameLayout {

    public RoundLayoutHelper roundHelper;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the helper exists before any size change or
        // draw reaches it.
        roundHelper = new RoundLayoutHelper(true);
        roundHelper.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the helper's size in step with the view on every resize.
        roundHelper.setSize(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        roundHelper.beforeDraw(canvas);
        super.dispatchDraw(canvas);
        roundHelper.draw(canvas);
    }
}
