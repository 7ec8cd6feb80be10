/*
 * Turns each animation frame into display text and posts it through the view's handler, so
 * animated and instant updates share the same formatting.
 */
package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.os.Message;

import java.text.DecimalFormat;

class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RollingNumberTextView view;

    ValueUpdateListener(RollingNumberTextView rollingNumberTextView) {
        this.view = rollingNumberTextView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        Message message = Message.obtain();
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // Non-integer frames use "#.0", e.g. 41.66 becomes "41.7" and 0.5 becomes ".5".
        message.obj = String.valueOf(view.integerMode ? (long) value : decimalFormat.format(value));
        this.view.handler.sendMessage(message);
    }
}
