/*
 * Wraps a ValueAnimator that, frame by frame, sets either the drawer content's translationY or the
 * drawer's x to the animated value. When it ends, finish marks the drawer opened for UP or LEFT
 * and closed for DOWN or RIGHT, stores the target state, then calls the listener's opened or
 * closed hook followed by onAnimationEnd.
 */
package com.galvivo.views.widgets.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves a DrawerView from one offset to another: its content vertically, or the drawer itself
 * horizontally (x). At the end the drawer takes the target state and the listener hears of it.
 */
public class DrawerAnimation {

    private final DrawerView drawer;
    private final ValueAnimator animator;
    private final DrawerView.STATE target;
    private DrawerListener listener;

    public DrawerAnimation(DrawerView drawer, int from, int to, boolean vertical, DrawerView.STATE target) {
        this.drawer = drawer;
        this.target = target;
        // The int offsets become float values, e.g. -600 to 0 for a 600 px content sliding open,
        // spread over the duration set before play.
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (vertical) {
                drawer.getDrawerContent().setTranslationY(value);
            } else {
                drawer.setX(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void play() {
        animator.start();
    }

    private void finish() {
        boolean open = target == DrawerView.STATE.UP || target == DrawerView.STATE.LEFT;
        // Drawer fields change before the listener runs, so listeners already see the new state.
        drawer.opened = open;
        drawer.setState(target);
        if (listener != null) {
            if (open) listener.onDrawerOpened(drawer);
            else listener.onDrawerClosed(drawer);
            listener.onAnimationEnd(drawer);
        }
    }
}
