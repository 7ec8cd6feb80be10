package com.galvivo.views.widgets.effect_text;

import android.animation.ValueAnimator;

/**
 * Advances all dots and redraws. Reports completion only when the animated value is exactly 1.
 */
class EffectTextView$2 implements ValueAnimator.AnimatorUpdateListener {
    EffectTextView view;
    EffectTextView$2(EffectTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.updateDots(value);
        view.invalidate();
        if (value == 1 && view.listener != null) {
            view.listener.onDotsFinished();
        }
    }
}
