/*
 * Holds a dot's color, radius and animation state; only the state can change, and the dot view
 * advances it while animating.
 */
package com.galvivo.views.widgets.effect_text;

public class EffectTextDot {
    private int color;
    private int radius;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }
}
