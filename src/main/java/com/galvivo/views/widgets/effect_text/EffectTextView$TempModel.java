package com.galvivo.views.widgets.effect_text;

/**
 * Has no members; EffectTextView keeps a list of these.
 */
public class EffectTextView$TempModel {
}
