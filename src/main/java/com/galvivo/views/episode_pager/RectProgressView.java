/*
 * Draws a filled pie sector in a translucent colour, with RoundLayoutHelper called around the
 * drawing, and the sector's angle shrinks as progress grows. setProgress only sets a target. While
 * drawing is true, each onDraw moves progress one step toward that target and invalidates again,
 * so the sector animates frame by frame until it is within one step of the target.
 */
package com.galvivo.views.episode_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.utils.RoundLayoutHelper;

public class RectProgressView extends View {
    /**
     * Value the animation moves toward; the constructor sets it to 0 through setProgress.
     */
    private float targetProgress = 0.5F;
    private float progress = 0.0F;
    /**
     * Change per frame, so a move from 0 to 0.5 takes about 25 frames.
     */
    private float progressStep = 0.02F;
    private boolean animating = true;
    private float lastValue = 0.0F;
    private Paint paint;
    private RoundLayoutHelper roundHelper;
    private int backgroundColor = -7829368;
    private int progressColor = -16776961;
    private int unitPx = 1;
    /**
     * Public switch. While it is false, onDraw returns before the sector and before stepping, so
     * the animation does not advance.
     */
    public boolean drawing = false;
    public RectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs) {
        this.roundHelper = new RoundLayoutHelper(true);
        this.roundHelper.init(this.getContext(), attrs);
        this.backgroundColor = Color.parseColor("#00000000");
        this.progressColor = Color.parseColor("#30fcaa01");
        this.unitPx = DensityUtil.dp2px(1.0F);
        this.setProgress(0.0F);
        this.invalidate();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.progressColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.roundHelper.setSize(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.roundHelper.beforeDraw(canvas);
        super.onDraw(canvas);
        if (!this.drawing) {
            return;
        }

        this.drawArcProgress(canvas);
        this.roundHelper.draw(canvas);
        this.stepAnimation();
    }

    // The oval is enlarged so that the swept sector covers the whole rectangle
    private void drawArcProgress(Canvas canvas) {
        // For example, a 100x60 view gives an inset of 80, so the oval spans -80..180 across and
        // -80..140 down.
        int inset = Math.abs(this.getHeight() - this.getWidth()) * 2;
        RectF rectF = new RectF((float)(-inset), (float)(-inset), (float)(this.getWidth() + inset), (float)(this.getHeight() + inset));
        // Starts at the top (-90 degrees) and sweeps counter-clockwise over the part not yet done.
        // Progress 0.25 gives a -270 degree sweep, three quarters filled, and progress 1 draws
        // nothing.
        canvas.drawArc(rectF, -90.0F, 360.0F * (1.0F - this.progress) * -1.0F, true, this.paint);
    }

    // Moves the drawn progress one step towards the target and redraws
    public void stepAnimation() {
        if (this.animating) {
            float diff = this.targetProgress - this.progress;
            // Once the gap is under one step the animation stops without snapping, so progress can
            // end up to 0.02 away from the target.
            if (Math.abs(diff) >= this.progressStep) {
                this.progress += diff > 0.0F ? this.progressStep : -this.progressStep;
                // Clamped to 0..1 because setProgress does not range-check the target.
                if (this.progress > 1.0F) {
                    this.progress = 1.0F;
                }

                if (this.progress < 0.0F) {
                    this.progress = 0.0F;
                }
            } else {
                this.animating = false;
            }

            // This invalidate makes onDraw run again and call back into this method, which drives
            // the loop. A final invalidate still happens on the frame where animating turns false.
            this.invalidate();
        }
    }

    public void setProgress(float progress) {
        this.lastValue = progress;
        // Restarts stepping from the current progress, not from zero.
        this.animating = true;
        this.targetProgress = this.lastValue;
        this.invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only records the value. The superclass is not called, so the view's own background is
        // left unchanged.
        this.backgroundColor = color;
    }
}
