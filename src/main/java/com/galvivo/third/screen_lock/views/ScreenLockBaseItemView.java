/*
 * Base class for lock-screen items driven by one animation progress value. Subclasses return a
 * target model from `getAttrsModel`. `applyProgress` moves alpha and scale from the values
 * captured at construction toward that target. It also moves the translation from the view's
 * laid-out position toward the target position.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ScreenLockBaseItemView extends ScreenLockBaseLayout {

    /**
     * This is reused on every `applyProgress` call to hold the interpolated values.
     */
    protected ScreenLockBaseItemView.AttrsModel currentModel;
    /**
     * Alpha and scale are captured once at construction, and the position is refreshed on every
     * layout.
     */
    protected ScreenLockBaseItemView.AttrsModel baseModel;

    public ScreenLockBaseItemView(Context context) {
        super(context);
        currentModel = new AttrsModel();
        baseModel = new AttrsModel();
        captureBaseState();
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentModel = new AttrsModel();
        baseModel = new AttrsModel();
        captureBaseState();
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentModel = new AttrsModel();
        baseModel = new AttrsModel();
        captureBaseState();
    }

    /**
     * Recording these before any animation lets a progress of 0 bring the view back to its
     * starting alpha and scale.
     */
    private void captureBaseState() {
        baseModel.alpha = getAlpha();
        baseModel.scaleX = getScaleX();
        baseModel.scaleY = getScaleY();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (baseModel != null) {
            // Storing left and top makes a target translation an absolute position in the parent
            // rather than an offset.
            baseModel.translationX = getLeft();
            baseModel.translationY = getTop();
        }

    }

    /**
     * 接收动画进度
     * @param progress 动画进度
     */
    public void applyProgress(float progress) {
        ScreenLockBaseItemView.AttrsModel targetModel = getAttrsModel();
        if (baseModel == null || targetModel == null) {
            return;
        }
        // Example: with left 100, a target of 300 and progress 0.5, translationX is 100, so the
        // view is drawn at 200.
        currentModel.translationX = (targetModel.translationX - baseModel.translationX) * progress;
        currentModel.translationY = (targetModel.translationY - baseModel.translationY) * progress;
        currentModel.alpha = baseModel.alpha + (targetModel.alpha - baseModel.alpha) * progress;
        currentModel.scaleX = baseModel.scaleX + (targetModel.scaleX - baseModel.scaleX) * progress;
        currentModel.scaleY = baseModel.scaleY + (targetModel.scaleY - baseModel.scaleY) * progress;

        // An axis is left alone when it has no change or when its target still holds the unset
        // `Float.MAX_VALUE`.
        if (targetModel.translationX - baseModel.translationX != 0f
                && targetModel.translationX != Float.MAX_VALUE) {
            setTranslationX(currentModel.translationX);
        }
        if (targetModel.translationY - baseModel.translationY != 0f
                && targetModel.translationY != Float.MAX_VALUE) {
            setTranslationY(currentModel.translationY);
        }
        if (targetModel.alpha - baseModel.alpha != 0f) {
            setAlpha(currentModel.alpha);
        }
        if (targetModel.scaleX - baseModel.scaleX != 0f) {
            setScaleX(currentModel.scaleX);
        }
        if (targetModel.scaleY - baseModel.scaleY != 0f) {
            setScaleY(currentModel.scaleY);
        }

    }

    /**
     * Returning null turns `applyProgress` into a no-op.
     */
    protected abstract AttrsModel getAttrsModel();

    public class AttrsModel {
        /**
         * `Float.MAX_VALUE` marks a translation target as unset, so that axis is not animated.
         */
        public float translationX = Float.MAX_VALUE;
        public float translationY = Float.MAX_VALUE;
        public float alpha = 1f;
        public float scaleX = 1f;
        public float scaleY = 1f;

        public AttrsModel() {
        }

        public AttrsModel(float x, float y) {
            translationX = x;
            translationY = y;
        }

    }

}
