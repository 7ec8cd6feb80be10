/*
 * Animates a video view between two screen positions and sizes over 600 ms, using translation for
 * position and layout params for size. recordViewState must run first: it stores the view's
 * current size as the end size, its screen location, and startTranslation, and both animations
 * read these. The enter animation moves from originX/originY by the screen offset and grows from
 * the start to the end size, then clears translation. The exit animation runs the opposite way
 * from startTranslation and leaves the final translation in place. isAnimating is true from start
 * to end of either run.
 */
package com.galvivo.player.list_video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ListFloatAnimHelper {
    private Activity activity;
    /**
     * Set true on start and false on end; the animator also calls end after a cancel, so it never
     * stays true.
     */
    public boolean isAnimating = false;
    float originX;
    float originY;

    int startWidth = 0;
    int startHeight = 0;
    int endWidth = 0;
    int endHeight = 0;


    private int[] originLocation = new int[2];
    private int[] screenLocation = new int[2];

    float[] startTranslation = new float[2];

    private boolean enterEnabled = true;
    private boolean exitEnabled = true;

    private final int animDuration = 600;

    public ListFloatAnimHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The current width and height become the end size, and startTranslation holds where the exit
     * animation begins.
     */
    public void recordViewState(View videoView) {
        endWidth = videoView.getWidth();
        endHeight = videoView.getHeight();
        videoView.getLocationOnScreen(screenLocation);
        // Offset of the view's screen location from originLocation; origin 50 and screen 200 give
        // 150.
        int atX = (screenLocation[0] - originLocation[0]);
        int atY = (screenLocation[1] - originLocation[1]);
        startTranslation[0] = originX + atX;
        startTranslation[1] = originY + atY;
    }

    public void playEnterAnimation(final View videoView, final OnTransformStateListener listener) {
        if (!enterEnabled) {
            return;
        }
        // With atX 150, halfway through the view is translated by originX + 75.
        final int atX = (screenLocation[0] - originLocation[0]);
        final int atY = (screenLocation[1] - originLocation[1]);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                videoView.setTranslationX(originX + atX * value);
                videoView.setTranslationY(originY + atY * value);
                ViewGroup.LayoutParams currParams = videoView.getLayoutParams();
                // Linear size step: start 300 and end 900 give 600 at value 0.5.
                currParams.width = (int) (startWidth + (endWidth - startWidth) * value);
                currParams.height = (int) (startHeight + (endHeight - startHeight) * value);
                videoView.setLayoutParams(currParams);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                // The listener runs before translation is cleared, so it still sees the view at
                // its animated offset.
                listener.onTransformFinished();
                // Translation is cleared once the view has reached its final place.
                videoView.setTranslationX(0);
                videoView.setTranslationY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        anim.setDuration(animDuration);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();
    }

    public void playExitAnimation(final View videoView, final OnTransformStateListener listener) {
        if (!exitEnabled) return;
        // Reversed offset, so the view goes back by the distance the enter animation covered.
        final int atX = (originLocation[0] - screenLocation[0]);
        final int atY = (originLocation[1] - screenLocation[1]);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                videoView.setTranslationX(startTranslation[0] + atX * value);
                videoView.setTranslationY(startTranslation[1] + atY * value);
                ViewGroup.LayoutParams currParams = videoView.getLayoutParams();
                // Shrinks from the end size back to the start size.
                currParams.width = (int) (endWidth + (startWidth - endWidth) * value);
                currParams.height = (int) (endHeight + (startHeight - endHeight) * value);
                videoView.setLayoutParams(currParams);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                // Unlike enter, the final translation stays on the view after exit.
                listener.onTransformFinished();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        anim.setDuration(animDuration);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();
    }

    public void setEnterEnabled(boolean enterEnabled) {
        this.enterEnabled = enterEnabled;
    }

    public void setExitEnabled(boolean exitEnabled) {
        this.exitEnabled = exitEnabled;
    }

    public interface OnTransformStateListener {
        void onTransformFinished();
    }
}
