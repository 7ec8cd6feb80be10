/*
 * Shows a row of star images whose drawables reflect a float rating, with a half star for any
 * fractional part. Touches map the x position to a rating snapped to half or whole stars.
 * setRating notifies the listener and then sets each star's drawable by child index, so it relies
 * on at least starCount child views.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvivo.views.R;

import java.math.BigDecimal;

public class RatingBar extends LinearLayout {
    private OnRatingChangeListener listener;
    private float rating;
    private int starCount;
    private Drawable fullDrawable;
    private Drawable emptyDrawable;
    private Drawable halfDrawable;
    private StepSize stepSize;
    private boolean clickable;

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);

        // Defaults are rating 1, whole-star steps and five stars; a step attribute other than 0 or
        // 1 makes fromStep throw here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.aU);
        rating = a.getFloat(R.styleable.aU_aX, 1);
        stepSize = StepSize.fromStep(a.getInt(R.styleable.aU_bb, 1));
        starCount = a.getInteger(R.styleable.aU_aW, 5);
        emptyDrawable = a.getDrawable(R.styleable.aU_aY);
        fullDrawable = a.getDrawable(R.styleable.aU_aZ);
        halfDrawable = a.getDrawable(R.styleable.aU_ba);
        clickable = a.getBoolean(R.styleable.aU_aV, true);
        a.recycle();
        // Stars are created here. setStarCount later adds child views when the count grows but
        // does not remove any.
        for (int i = 0; i < starCount; i++) {
            ImageView star = createStar();
            star.setImageDrawable(emptyDrawable);
            this.addView(star);
        }
        setRating(rating);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (clickable) {
            // Every touch event, moves included, is consumed so dragging keeps updating; the x
            // fraction is clamped to 0..1 and truncated to a step, e.g. with five stars at 52% of
            // the width half steps give 2.5 and whole steps give 2.
            float f = event.getX() / this.getWidth();
            if (f < 0) {
                f = 0;
            }
            if (f > 1) {
                f = 1;
            }
            if (stepSize == StepSize.Half) {
                setRating((int) (f * starCount * 2) / 2.0f);
            } else {
                setRating((int) (f * starCount) / 1.0f);
            }
            return true;
        }
        return false;
    }

    /**
     * Each star has weight 1, so the stars share the row's spare width evenly and fill its height.
     */
    private ImageView createStar() {
        final ImageView imageView = new ImageView(this.getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1.0f;
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(emptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public void setRating(float rating) {
        // The listener hears every call, including the one from the constructor and repeats of the
        // same value, before any star changes.
        if (listener != null) {
            listener.onRatingChanged(rating);
        }
        this.rating = rating;
        int count = (int) rating;
        // Going through the decimal string keeps the fraction exact: 2.5 gives count 2 and h 0.5,
        // so stars 0 and 1 are full, 2 to 4 empty, then star 2 half. Any nonzero fraction, such as
        // 2.3, shows a half star.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(rating));
        float h = bigDecimal.subtract(new BigDecimal(Integer.toString(count))).floatValue();
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(fullDrawable);
        }
        for (int i = count; i < starCount; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(emptyDrawable);
        }
        if (h > 0) {
            ImageView star = ((ImageView) getChildAt(count));
            star.setImageDrawable(halfDrawable);
        }
    }

    /**
     * New stars start with the empty drawable and keep it until the next setRating.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
        while (getChildCount() < starCount) {
            this.addView(createStar());
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    public enum StepSize {
        Half(0),
        Full(1);

        int step;


        StepSize(int i) {
            this.step = i;
        }

        /**
         * Maps the XML value 0 to Half and 1 to Full; anything else throws
         * IllegalArgumentException.
         */
        public static StepSize fromStep(int step) {
            for (StepSize s : StepSize.values()) {
                if (s.step == step) {
                    return s;
                }
            }
            throw new IllegalArgumentException();
        }
    }
}
