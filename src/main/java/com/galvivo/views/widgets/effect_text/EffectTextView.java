/*
 * Paints a list of animated dots and drives them from a float ValueAnimator. Each update passes
 * the animated value to every dot, which moves it through its phases, then invalidates the view.
 * onDraw then paints the dots and drops any whose state reached 2. OnDotLifeListener is told when
 * an update reaches exactly 1.
 */
package com.galvivo.views.widgets.effect_text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EffectTextView extends View {
    private int dotSize = 12;
    private volatile List<EffectTextDotView> dots = new ArrayList<>();
    private List<TempModel> tempModels = new ArrayList<>();
    private float dotRadius = 10;
    OnDotLifeListener listener;
    private int color = Color.BLACK;
    public int[] colors = new int[]{0xFFFF6213, -1, 0xFFFF6213, -1};
    ValueAnimator animator = null;

    public EffectTextView(Context context) {
        super(context);
    }

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        // An explicit Iterator is used so that finished dots can be removed during the loop
        // without a ConcurrentModificationException. Each removed dot is gone for good and is
        // never drawn again.
        Iterator<EffectTextDotView> iterator = this.dots.iterator();
        while (iterator.hasNext()) {
            EffectTextDotView model = iterator.next();
            if (model.getDot().getState() == 2) {
                iterator.remove();
                continue;
            }
            model.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    /**
     * Every dot gets the same value, but each one picks its phase from its own state, so dots at
     * different states move in opposite directions on one frame.
     */
    final void updateDots(float value) {
        for (EffectTextDotView dotView : dots) {
            dotView.setProgress(value);
        }
    }

    static class DotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        EffectTextView view;
        DotsUpdateListener(EffectTextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast assumes a float animator; an int animator would throw a ClassCastException
            // here. The finish callback fires on every update whose value equals 1 exactly.
            float value = (Float) animation.getAnimatedValue();
            view.updateDots(value);
            view.invalidate();
            if (value == 1 && view.listener != null) {
                view.listener.onDotsFinished();
            }
        }
    }

    static class SecondDotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        EffectTextView view;
        SecondDotsUpdateListener(EffectTextView view) {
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

    public static interface OnDotLifeListener {
        void onDotsFinished();
    }

    public static class TempModel {
    }
}
