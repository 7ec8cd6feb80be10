package com.galvivo.views.widgets.effect_text;

/**
 * Called when an animator update reaches a value of exactly 1.
 */
public interface EffectTextView$OnDotLifeListener {
    void onDotsFinished();
}
