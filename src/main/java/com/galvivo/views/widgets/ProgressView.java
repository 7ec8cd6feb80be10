/*
 * Draws a progress bar as two thick stroked lines, a faint track and a stronger fill, vertical
 * when the view is taller than wide and horizontal otherwise. setProgress only sets target, while
 * onDraw draws current. When animated is on, each onDraw calls animateStep, which moves current
 * toward target and invalidates, so drawing repeats frame by frame until the two meet.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.views.R;

public class ProgressView extends View {
    /**
     * target and current are fractions of the bar, where 1 is full; speed is the change per frame,
     * so filling from 0 to 0.5 takes 25 frames.
     */
    private float target = 0.5f;
    private float current = 0;
    private float speed = 0.02f;
    private boolean animating = true;
    private float value = 0;
    private int trackColor = Color.GRAY;
    private int progressColor = Color.BLUE;
    private boolean roundCap = true;
    private boolean animated = true;
    /**
     * A negative inset or strokeWidth means it is derived from the view's size when drawing.
     */
    private float inset = -1;
    private float strokeWidth = -1;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.aM);
        progressColor = a.getColor(R.styleable.aM_aP, Color.BLUE);
        trackColor = a.getColor(R.styleable.aM_aO, Color.GRAY);
        roundCap = a.getBoolean(R.styleable.aM_aT, true);
        animated = a.getBoolean(R.styleable.aM_aN, true);
        float value = a.getFloat(R.styleable.aM_aS, 0.5f);
        inset = a.getDimension(R.styleable.aM_aR, -1);
        strokeWidth = a.getDimension(R.styleable.aM_aQ, -1);
        // Runs after animated is read, so a non-animated view starts at the XML value while an
        // animated one grows to it from 0.
        setProgress(value);
        a.recycle();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        if (animated) {
            animateStep();
        }
    }

    private void drawProgress(Canvas canvas) {
        Paint paint = new Paint();
        if (roundCap) {
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setAlpha(100);
        // Vertical: the stroke defaults to half the width and the inset to a quarter, so a 40 px
        // wide view gets a 20 px stroke whose round caps reach the top and bottom edges.
        if (getHeight() > getWidth()) {
            float w = getWidth() / 2;
            paint.setStrokeWidth(strokeWidth < 0 ? w : strokeWidth);
            RectF ourBounds = new RectF(0, 0, getWidth(), getHeight());
            ourBounds.inset(inset < 0 ? (w / 2) : inset, inset < 0 ? (w / 2) : inset);
            paint.setColor(trackColor);
            // setColor also replaces the alpha, so alpha is set again after each color; the track
            // runs from the fill level to the top, and the fill from the bottom up.
            paint.setAlpha(100);
            canvas.drawLine(ourBounds.centerX(),
                    ourBounds.bottom - ourBounds.height() * current,
                    ourBounds.centerX(),
                    ourBounds.top,
                    paint);
            paint.setColor(progressColor);
            paint.setAlpha(200);
            if (current > 0) {
                canvas.drawLine(ourBounds.centerX(),
                        ourBounds.bottom,
                        ourBounds.centerX(),
                        ourBounds.bottom - ourBounds.height() * current,
                        paint);
            }
        } else {
            // Horizontal: the stroke defaults to the full height and the inset to half of it, and
            // the fill grows from the left.
            float h = getHeight();
            paint.setStrokeWidth(strokeWidth < 0 ? h : strokeWidth);
            RectF ourBounds = new RectF(0, 0, getWidth(), getHeight());
            ourBounds.inset(inset < 0 ? h / 2 : inset, inset < 0 ? h / 2 : inset);
            paint.setColor(trackColor);
            paint.setAlpha(100);
            canvas.drawLine(ourBounds.left + ourBounds.width() * current, ourBounds.centerY(), ourBounds.right, ourBounds.centerY(), paint);
            paint.setColor(progressColor);
            paint.setAlpha(200);
            if (current > 0) {
                canvas.drawLine(ourBounds.left, ourBounds.centerY(), ourBounds.left + ourBounds.width() * current, ourBounds.centerY(), paint);
            }
        }
    }

    /**
     * Steps current by speed toward target, clamps it to 0..1, snaps to target once within a step,
     * and zeroes anything under one step; e.g. from 0.48 toward 0.51 it moves to 0.50 and then
     * snaps to 0.51.
     */
    public void animateStep() {
        if (animating) {
            //animating stuff happens here.
            float diff = target - current;
            if (Math.abs(diff) >= speed) {
                current = current += diff > 0 ? speed : -speed;
                if (current > 1.0f) {
                    current = 1.0f;
                }
                if (current < 0.0f) {
                    current = 0.0f;
                }
                if (Math.abs(target - current) < speed) {
                    current = target;
                }
                if (current < speed) {
                    current = 0;
                }
            } else {
                // Already within one step, the loop stops without moving current.
                animating = false;
            }
            invalidate();
        }
    }

    /**
     * Without animation current jumps straight to progress with no clamping; otherwise the frame
     * loop restarts toward the new target.
     */
    public void setProgress(float progress) {
        if (!animated) {
            current = progress;
        }
        value = progress;
        target = value;
        animating = true;
        invalidate();
    }

    /**
     * Recolors the track, not the view background, and does not invalidate, so the change shows on
     * the next draw.
     */
    public void setBackgroundColor(int color) {
        this.trackColor = color;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }
}
