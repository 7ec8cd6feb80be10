/*
 * Renders the player's seek bar and maps touches inside it to a fraction of its width. onMeasure
 * insets the drawing bounds by 8 dp on each side. onDraw then paints layers in order, each over
 * the last: the background track, tick segments from the mask, the secondary fraction, the played
 * fraction, an optional preview thumb and the thumb at the played position. Positions are
 * fractions of the bounds width, set through setProgress, setPlayProgress and setThumbPosition.
 * Touches inside the bounds report a new fraction to the OnProgressChanged listener.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.utils.DensityUtil;

public class LayoutProgress extends View {

    /**
     * Static, so the value last set by drawTicks is visible to every instance.
     */
    public static int tickInterval = 10;
    protected RectF bounds;
    protected int width = 0;
    protected int height = 0;
    protected float progress = 0.0f;
    protected float secondaryProgress = 0.0f;
    protected int strokeWidth = 5;
    protected RectF drawRect = new RectF();
    protected int unit = 1;
    /**
     * Fraction for the preview thumb; the initial -1, or any negative value, keeps it hidden.
     */
    protected float thumbPosition = -1.0f;

    protected int bgColor = 0x7FA3A3A3;
    protected int secondaryColor = 0x5FFCAA01;
    protected int thumbColor = 0x8FFCAA01;
    protected int progressColor = 0xFFFCAA01;

    protected OnProgressChanged progressListener;

    /**
     * One character per slice of the bar; a group of slices is drawn as a tick only when none of
     * its characters is '0'.
     */
    protected char[] mask;

    protected Paint paint = new Paint();

    private boolean thumbVisible = true;

    public LayoutProgress(Context context) {
        super(context);
        init();
    }

    public LayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        unit = DensityUtil.dp2px(1.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        drawRect.set(0, 0, width, height);
        bounds = new RectF(drawRect);
        // Keeps 8 dp clear at each end, so the round caps and the 3 dp thumb circles are not cut
        // off at fraction 0 or 1.
        bounds.inset(unit * 8, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawTicks(canvas);
        drawSecondaryProgress(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
        drawProgressThumb(canvas);
    }

    protected void drawThumb(Canvas canvas) {
        // A change made by setThumbVisible shows only on the next redraw, since that setter does
        // not invalidate.
        if (thumbPosition < 0 || !thumbVisible) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The circle centre is truncated to whole pixels: a 200 px width at 0.333 gives 66.
        int width = (int) ((bounds.right - bounds.left) * thumbPosition);
        canvas.drawCircle(bounds.left + width, bounds.centerY(), unit * 3, paint);
    }


    protected void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        canvas.drawLine(bounds.left, bounds.centerY(),
                bounds.right, bounds.centerY(), paint);
    }


    protected void drawTicks(Canvas canvas) {
        if (mask == null || mask.length == 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(secondaryColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        if (mask.length > 100) {
            // Masks longer than 100 are grouped so about 100 ticks are drawn. A length of 250
            // gives an interval of 2. Masks up to 100 use an interval of 1.
            tickInterval = mask.length / 100;
        } else {
            tickInterval = 1;
        }
        // Each group gets an equal share of the width: a 500 px bar with a 250-character mask and
        // interval 2 gives 125 groups of 4 px.
        float w = bounds.width() / ((float) mask.length / tickInterval);
        boolean valid;
        int num = 0;
        for (int i = 0; i < mask.length; ++i) {
            if (i % tickInterval == 0) {
                // A trailing group shorter than the interval is skipped, such as the last
                // character of a 205-character mask with interval 2.
                if (i + tickInterval - 1 >= mask.length) {
                    break;
                }
                valid = true;
                // A single '0' anywhere in the group leaves that segment undrawn.
                for (int j = 0; j < tickInterval; ++j) {
                    if (mask[i + j] == '0') {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    canvas.drawLine(bounds.left + w * num, bounds.centerY(), bounds.left + w * num + w, bounds.centerY(), paint);
                }
                // Counted even for undrawn groups, so each later segment keeps its place along the
                // bar.
                ++num;
            }
        }
    }

    protected void drawSecondaryProgress(Canvas canvas) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(secondaryColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // Drawn from the left edge up to the secondary fraction, over the ticks and under the
        // played line.
        int width = (int) ((bounds.right - bounds.left) * secondaryProgress);
        canvas.drawLine(bounds.left, bounds.centerY(),
                bounds.left + width, bounds.centerY(), paint);
    }


    protected void drawProgress(Canvas canvas) {
        Paint pg = new Paint();
        pg.setStyle(Paint.Style.STROKE);
        pg.setColor(progressColor);
        pg.setStrokeWidth(strokeWidth);
        pg.setStrokeCap(Paint.Cap.ROUND);
        pg.setAntiAlias(true);
        int width = (int) ((bounds.right - bounds.left) * progress);
        canvas.drawLine(bounds.left, bounds.centerY(),
                bounds.left + width, bounds.centerY(), pg);
    }

    protected void drawProgressThumb(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // Uses the same position rule as drawProgress, so the circle sits on the end of the played
        // line.
        int width = (int) ((bounds.right - bounds.left) * progress);
        canvas.drawCircle(bounds.left + width, bounds.centerY(), unit * 3, paint);
    }


    public void setProgress(float progress, float secondaryProgress) {
        this.progress = progress;
        if (secondaryProgress >= 0) {
            // 第二进度条
            this.secondaryProgress = secondaryProgress;
        }
        invalidate();
    }

    /**
     * Unlike setProgress, this leaves the secondary fraction untouched.
     */
    public void setPlayProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches inside the inset bounds move the bar and notify the listener, which keeps
        // the fraction between 0 and 1. Touches outside still redraw with the old value.
        if (bounds.contains(event.getX(), event.getY())) {
            progress = (event.getX() - bounds.left) / bounds.width();
            if (progressListener != null) {
                progressListener.onProgressChanged(event.getAction(), progress);
            }
        }
        setProgress(progress, -1.0f);
        return true;
    }

    /**
     * @param position 0 -- 1
     */
    public void setThumbPosition(float position) {
        this.thumbPosition = position;
        invalidate();
    }

    public void setThumbVisible(boolean visible) {
        thumbVisible = visible;
    }

    public void setOnProgressChanged(OnProgressChanged listener) {
        this.progressListener = listener;
    }

    public interface OnProgressChanged {
        void onProgressChanged(int action, float progress);
    }


}
