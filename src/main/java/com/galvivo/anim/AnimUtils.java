/*
 * Starts short view animations and reports their progress to an optional AnimListener. The scale
 * and fade helpers wrap one tween in an AnimationSet and start it on the view, while rotate,
 * slideX and spin start a RotateAnimation or TranslateAnimation directly. animateHeight instead
 * changes the real layout height through a ValueAnimator. decelerateSpin acts only on a
 * RotateAnimation already attached to the view, such as a repeating spin.
 */
package com.galvivo.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

public class AnimUtils {
    /**
     * Grows the view from 80% to full size around its centre over 200 ms; the value returned is
     * the inner ScaleAnimation, not the set that actually runs.
     */
    public static Animation scaleIn(final View view, final AnimUtils.AnimListener listener) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart(view);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onEnd(view);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        view.startAnimation(set);
        set.start();
        return animation;
    }

    /**
     * Same centred scale-up as scaleIn, but from 94% over 120 ms with no listener, and the result
     * is false in every case.
     */
    public static boolean pressScale(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.94f, 1f, 0.94f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(120);
        animation.startNow();
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        view.startAnimation(set);
        set.start();
        return false;
    }

    public static boolean fadeOut(View view, AnimUtils.AnimListener listener) {
        return fadeOut(view, 200, listener);
    }

    /**
     * Only the drawing changes: fillAfter is not set, so the view draws as before once the fade
     * ends and its visibility is untouched, and a caller that wants it gone must hide it in onEnd.
     */
    public static boolean fadeOut(final View view, long duration, final AnimUtils.AnimListener listener) {

        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart(view);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onEnd(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        view.startAnimation(set);
        set.start();
        return false;
    }

    public static boolean fadeIn(final View view, long duration, final AnimUtils.AnimListener listener) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart(view);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onEnd(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        view.startAnimation(set);
        set.start();
        return false;
    }


    public static boolean fadeIn(View view, AnimUtils.AnimListener listener) {
        return fadeIn(view, 200, listener);
    }


    // Animates the view's layout height from startValue to endValue.
    public static ValueAnimator animateHeight(final View view, final int startValue, final int endValue, final AnimUtils.AnimListener listener) {
        // Equal heights start nothing and yield null, so callers must check the result.
        if (startValue == endValue) {
            return null;
        }
        final WeakReference<View> viewRef = new WeakReference<View>(view);
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (viewRef != null && viewRef.get() != null) {
                    int value = (Integer) animation.getAnimatedValue();
                    View target = viewRef.get();
                    // The view must already have layout params; the same params object is edited
                    // and set back so the parent lays the view out again.
                    ViewGroup.LayoutParams params = target.getLayoutParams();
                    params.height = value;
                    target.setLayoutParams(params);
                    // Int values truncate, so one value can repeat over frames: for 100 to 0 any
                    // interpolated fraction above 0.99 gives 0, firing onEnd more than once, and
                    // for 0 to 2 every frame below half-way gives 0, firing onStart each time. On
                    // a frame that hits endValue, onEnd runs before that frame's onUpdate.
                    if (endValue == value && listener != null) {
                        listener.onEnd(view);
                    }

                    if (startValue == value && listener != null) {
                        listener.onStart(view);
                    }

                    if (listener != null) {
                        listener.onUpdate(view, value);
                    }

                }
            }
        });
        animator.start();
        return animator;
    }

    public static void rotate(View view) {
        // The pivot is the centre by integer division, so a width of 101 gives 50; before layout
        // the size is 0 and the turn goes round the top-left corner. The pivot also stays set on
        // the view.
        view.setPivotX((float) (view.getWidth() / 2));
        view.setPivotY((float) (view.getHeight() / 2));
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, view.getPivotX(), view.getPivotY());
        animation.setDuration(300L);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public static void slideX(View view, int fromX, int toX) {
        // Offsets are pixels from the laid-out place; fillAfter keeps the view drawn at toX, but
        // its layout bounds, and so where it takes touches, do not move.
        TranslateAnimation animation = new TranslateAnimation((float) fromX, (float) toX, 0.0F, 0.0F);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public static RotateAnimation spin(View view, long duration, boolean isInfinity) {
        view.setPivotX((float) (view.getWidth() / 2));
        view.setPivotY((float) (view.getHeight() / 2));
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, view.getPivotX(), view.getPivotY());
        animation.setDuration(duration);
        // A repeat count of 0 means one 360 degree turn, while INFINITE keeps turning until
        // cancelled or replaced, which the returned animation lets callers do.
        animation.setRepeatCount(isInfinity ? Animation.INFINITE : 0);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
        return animation;
    }

    // On the next repeat, replaces the running spin with one final decelerating turn.
    public static void decelerateSpin(final View view) {
        // Any listener the animation had is replaced; if it never repeats, onAnimationRepeat never
        // runs and the spin ends unchanged.
        if (view.getAnimation() != null && view.getAnimation() instanceof RotateAnimation) {
            ((RotateAnimation) view.getAnimation()).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    animation.cancel();
                    // The final turn reuses the running duration, and starting it through spin
                    // makes it the view's current animation.
                    spin(view, animation.getDuration(), false).setInterpolator(new DecelerateInterpolator());
                }
            });
        }

    }


    /**
     * Abstract although every method has an empty body, so callers must subclass it, usually
     * anonymously, yet override only what they use.
     */
    public abstract static class AnimListener {


        public void onEnd(View view) {

        }

        public void onStart(View view) {

        }

        /**
         * Within this class only animateHeight calls this, passing the height in pixels just
         * applied.
         */
        public void onUpdate(View view, int value) {

        }
    }
}
