/*
 * Shows a refresh icon on the lock screen that can spin while something reloads. startRefresh
 * starts an endless linear rotation of the icon, and stopRefresh cancels it and clears the
 * animation. stopRefresh expects startRefresh to have created the animation first.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galvivo.third.R;

public class ScreenLockItemRefreshView extends ScreenLockBaseItemView {
    private float largeSize, smallSize, sizeDiff;
    private AttrsModel attrsModel;
    private View iconView;


    public ScreenLockItemRefreshView(Context context) {
        super(context);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View content) {
        iconView = content.findViewById(R.id.n);
        largeSize = getResources().getDimension(R.dimen.b);
        smallSize = getResources().getDimension(R.dimen.c);
        // The model's offset is the size difference plus 10 of the inherited unit.
        sizeDiff = largeSize - smallSize;
        attrsModel = new AttrsModel();
        attrsModel.translationY = sizeDiff + unit * 10;
        attrsModel.alpha = 1f;
    }

    @Override
    public void applyProgress(float progress) {
        super.applyProgress(progress);
    }

    @Override
    protected AttrsModel getAttrsModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g;
    }

    /**
     * Created on the first startRefresh and reused after that, so the pivot is the icon's pivot as
     * it was at that first call.
     */
    private RotateAnimation rotateAnimation;

    public void startRefresh() {
        if (rotateAnimation == null) {
            // Turns from 0 to -360 degrees, once per 1000 ms, repeating without end at constant
            // speed.
            rotateAnimation = new RotateAnimation(0, -360, iconView.getPivotX(), iconView.getPivotY());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        iconView.startAnimation(rotateAnimation);

    }

    public void stopRefresh() {
        // Cancels and resets the animation before clearing it from the view, so the next
        // startRefresh begins again at 0 degrees.
        rotateAnimation.cancel();
        rotateAnimation.reset();
        iconView.clearAnimation();
    }
}
