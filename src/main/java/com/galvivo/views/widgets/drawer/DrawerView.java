/*
 * Keeps an opened flag and a STATE for a frame and moves its first child, or the frame itself when
 * childless, by translationY between minus its height (closed) and 0 (open). openDrawer and
 * closeDrawer start a DrawerAnimation from the current translation, and that animation sets opened
 * and state only when it ends; collapse and resetDrawer set them at once. slideToLeft and
 * slideToRight move the frame's x by one measured width instead. runWhenReady lets callers wait
 * for a content height, since offsets taken before layout are zero.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A frame whose content (its first child) slides in from the top when opened (state UP) and out
 * when closed (DOWN). Subclasses slide the whole drawer sideways (LEFT/RIGHT).
 */
public class DrawerView extends FrameLayout {

    public enum STATE {
        UP, DOWN, LEFT, RIGHT
    }

    /**
     * Written by DrawerAnimation at the end of a slide and by collapse and resetDrawer; toggle
     * reads it, so during a running slide it still holds the old value.
     */
    public boolean opened;
    protected STATE state = STATE.DOWN;
    protected STATE initialState = STATE.DOWN;
    protected int unitPx;
    protected int animationDuration = 250;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Whole pixels per density unit, at least 1; e.g. density 2.75 rounds to 3 and 0.75 rounds
        // to 1.
        unitPx = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public void setInitialState(STATE initialState) {
        this.initialState = initialState;
    }

    public View getDrawerContent() {
        // With no child the frame itself is the content that moves.
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    public boolean isReady() {
        return isLaidOut() && getDrawerContent().getHeight() > 0;
    }

    public void runWhenReady(Runnable runnable) {
        if (isReady()) {
            runnable.run();
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isReady()) return;
                // Removed as soon as the content is ready so the runnable runs once; layouts
                // before that are ignored.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    public void toggle(DrawerListener listener) {
        if (opened) close(listener);
        else open(listener);
    }

    public void open(DrawerListener listener) {
        openDrawer(listener);
    }

    public void close(DrawerListener listener) {
        closeDrawer(listener);
    }

    public void openDrawer(DrawerListener listener) {
        View content = getDrawerContent();
        content.setVisibility(VISIBLE);
        int height = content.getHeight();
        // Coming from closed, the content is first put one height above its place, e.g. -400 for a
        // 400 px child, so the slide runs from -400 to 0; if already open it slides from wherever
        // it is.
        if (!opened) content.setTranslationY(-height);
        slide((int) content.getTranslationY(), 0, STATE.UP, listener);
    }

    public void closeDrawer(DrawerListener listener) {
        View content = getDrawerContent();
        slide((int) content.getTranslationY(), -content.getHeight(), STATE.DOWN, listener);
    }

    /**
     * Closes at once, without animation or listener.
     */
    public void collapse() {
        opened = false;
        state = STATE.DOWN;
        getDrawerContent().setTranslationY(-getDrawerContent().getHeight());
    }

    private void slide(int from, int to, STATE target, DrawerListener listener) {
        DrawerAnimation animation = new DrawerAnimation(this, from, to, true, target);
        animation.setDuration(animationDuration);
        animation.setDrawerListener(listener);
        animation.play();
    }

    public void slideToLeft(DrawerListener listener) {
        // E.g. x 0 and width 1080 slides to x -1080; the content's translationY is left as it is.
        DrawerAnimation animation = new DrawerAnimation(this, (int) getX(), (int) getX() - getMeasuredWidth(), false, STATE.LEFT);
        animation.setDuration(animationDuration);
        animation.setDrawerListener(listener);
        animation.play();
    }

    public void slideToRight(DrawerListener listener) {
        DrawerAnimation animation = new DrawerAnimation(this, (int) getX(), (int) getX() + getMeasuredWidth(), false, STATE.RIGHT);
        animation.setDuration(animationDuration);
        animation.setDrawerListener(listener);
        animation.play();
    }

    /**
     * Back to the initial state, content in place.
     */
    public void resetDrawer() {
        state = initialState;
        opened = false;
        // Content goes back to translation 0, its open position, even though opened becomes false.
        getDrawerContent().setTranslationY(0);
    }
}
