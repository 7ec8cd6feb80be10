/*
 * Renders a thin seek bar for cast playback and turns touches into a fraction of its width.
 * onMeasure sizes the bounds to the whole view. onDraw paints a background line along the bottom
 * edge and a short marker at the current fraction. onTouchEvent reports each touch action and its
 * fraction to the registered OnProgressChanged, then redraws.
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

public class DLNAProgress extends View {

    protected RectF bounds;
    protected int width = 0;
    protected int height = 0;
    protected float progress = 0.0f;
    protected float secondaryProgress = 0.0f;
    protected int strokeWidth = 8;
    protected RectF drawRect = new RectF();
    /**
     * One dp in pixels, set in init; the progress marker is six of these wide.
     */
    protected int unit = 1;

    protected int bgColor = 0x7FA3A3A3;
    protected int progressColor = 0xEF0498FF;

    protected OnProgressChanged progressListener;

    protected Paint paint = new Paint();

    public DLNAProgress(Context context) {
        super(context);
        init();
    }

    public DLNAProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DLNAProgress(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The bounds span the full measured view, and both drawing and touch mapping read them.
        bounds = new RectF(drawRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }


    protected void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
        // The line sits half a stroke above the bottom so the stroke stays inside the view: with
        // strokeWidth 8 its centre is at bottom - 4.
        canvas.drawLine(bounds.left, bounds.bottom - strokeWidth / 2,
                bounds.right, bounds.bottom  - strokeWidth / 2, paint);
    }

    protected void drawProgress(Canvas canvas) {
        // Nothing is drawn at zero or negative progress.
        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            int width = (int) ((bounds.right - bounds.left) * progress);
            // Draws a short marker rather than a filled bar: on a 300 px bar at progress 0.5, with
            // 1 dp = 2 px, it runs from 144 to 156.
            canvas.drawLine(bounds.left + width - unit * 3 , bounds.bottom  - strokeWidth / 2,
                    bounds.left + width + unit * 3 , bounds.bottom  - strokeWidth / 2, paint);
        }
    }


    public void setProgress(float progress, float secondaryProgress) {
        this.progress = progress;
        // A negative value leaves the secondary fraction unchanged; onTouchEvent passes -1 for
        // this reason.
        if (secondaryProgress >= 0) {
            // 第二进度条
            this.secondaryProgress = secondaryProgress;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fraction is not limited here, so a touch left of or past the bar gives a value below
        // 0 or above 1, and that value is both reported and drawn.
        progress = (event.getX() - bounds.left) / bounds.width();

        if (progressListener != null) {
            // Every action is reported, including down, move, up and cancel, before the view
            // redraws.
            progressListener.onProgressChanged(event.getAction(), progress);
        }

        setProgress(progress, -1.0f);
        return true;
    }

    public void setOnProgressChanged(OnProgressChanged listener) {
        this.progressListener = listener;
    }

    public interface OnProgressChanged {
        void onProgressChanged(int action, float progress);
    }


}
