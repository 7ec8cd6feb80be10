/*
 * Moves one dot between a start point and an end point while fading and resizing it, then paints
 * it as a filled circle. setProgress turns a value from 0 to 1 into a position, an alpha and a
 * radius, using the phase chosen by the dot's state, and draw paints those values.
 */
package com.galvivo.views.widgets.effect_text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class EffectTextDotView implements IEffectTextDot {

    private Point center;
    private Point start;
    private Point end;
    private int alpha;
    private float radius;
    private float maxRadius;
    private EffectTextDot dot;

    @Override
    public void draw(Canvas canvas) {
        if (this.dot == null) {
            return;
        }
        int count = canvas.save();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(this.dot.getColor());
        paint.setAlpha(alpha);
        canvas.drawCircle(center.x, center.y, this.radius, paint);
        canvas.restoreToCount(count);
    }


    // State 0 moves the dot in, any other state moves it back out; state 2 marks it as finished.
    @Override
    public void setProgress(float value) {
        if (dot.getState() == 0) {
            this.applyPhaseOne(value);
        } else {
            this.applyPhaseTwo(value);
            if (value == 1) {
                dot.setState(2);
            }
        }
        // This check runs after the phase is applied, so at value 1 in state 0 the frame still
        // ends at the end point, fully opaque, before the state becomes 1. Each state change needs
        // the value to equal 1 exactly.
        if (dot.getState() == 0) {
            if (value == 1) {
                dot.setState(1);
            }
        }
    }

    private void applyPhaseOne(float value) {
        float ax = this.end.x - start.x;
        float ay = this.end.y - start.y;
        this.alpha = (int) (255 * value);
        // The radius starts at maxRadius plus the dot radius over 2.4 and shrinks to that second
        // term alone; a dot radius of 12 ends at 5.
        this.radius = this.maxRadius * (1 - value) + this.dot.getRadius() / 2.4f;
        center.set((int) (this.start.x + ax * value), (int) (this.start.y + ay * value));
    }

    private void applyPhaseTwo(float value) {
        float ax = this.end.x - start.x;
        float ay = this.end.y - start.y;
        this.alpha = 255 - (int) (255 * value);
        // Starts at the dot radius over 2.6 (about 4.6 for 12) and reaches 0 as the dot fades and
        // slides from end back to start.
        this.radius = this.dot.getRadius() / 2.6f * (1 - value);
        center.set((int) (this.end.x - ax * value), (int) (this.end.y - ay * value));
    }


    public EffectTextDot getDot() {
        return dot;
    }
}
