package com.galvivo.views.widgets.effect_text;

import android.graphics.Canvas;

/**
 * One animated dot of an EffectTextView: drawn each frame at the progress (0..1) last given.
 */
public interface IEffectTextDot {

    void draw(Canvas canvas);

    void setProgress(float value);
}
