/*
 * Draws a row of equal-width slots with one filled dot centred in each in a base color, then
 * redraws the dot at the current index in a highlight color. The setters store the count or index
 * and invalidate, so onDraw repaints with the new values.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CustomIndexDotView extends View {

    protected Paint paint;
    protected int dotCount;
    protected int currentIndex = 0;

    public CustomIndexDotView(Context context) {
        super(context);
        initPaint();
    }

    public CustomIndexDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomIndexDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    private void drawDots(Canvas canvas) {
        // A zero or negative count draws nothing, which also keeps the division by dotCount below
        // away from zero.
        if (dotCount <= 0) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: width 300 and 3 dots give offset 100, so the dots are centred at x = 50, 150 and
        // 250 with radius height / 2.
        int offset = width / dotCount;
        paint.setColor(0xffdadada);
        for (int i = 0; i < dotCount; i++) {
            // The vertical centre and the radius both use integer height / 2, so an odd height of
            // 21 gives 10.
            canvas.drawCircle(offset * i + offset / 2f, height / 2, height / 2, paint);
        }
        paint.setColor(0xfffcaa01);
        paint.setStrokeWidth(height);
        // Drawn after the base dots, so it covers the dot in the slot at currentIndex.
        canvas.drawCircle(offset * currentIndex + offset / 2f, height / 2, height / 2, paint);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }
}
