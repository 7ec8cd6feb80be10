/*
 * Sets a text view's background from a copy of a drawable and tints all its compound drawables
 * with one colour.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a drawable behind it (setDrawable) whose icons (compound drawables) can be tinted.
 */
public class TextDrawableView extends AppCompatTextView {

    public TextDrawableView(Context context) {
        super(context);
    }

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(Drawable drawable) {
        // Null clears the background; a drawable with a constant state is copied and mutated so
        // changes to this background leave others sharing that state alone, otherwise the drawable
        // itself is used.
        setBackground(drawable == null ? null : drawable.getConstantState() == null ? drawable
                : drawable.getConstantState().newDrawable().mutate());
    }

    public void setDrawableColor(int color) {
        for (Drawable drawable : getCompoundDrawables()) {
            // Empty slots of the four compound positions are skipped; SRC_IN paints the colour
            // over each drawable's opaque pixels.
            if (drawable != null) drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
