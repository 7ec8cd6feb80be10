/*
 * Draws its drawable through a matrix made of two parts: baseMatrix fits and centres the image in
 * the view, and suppMatrix holds zoom and pan on top of it. Every change to suppMatrix goes
 * through keepInside, which centres or pins the mapped image rectangle, and then applyMatrix,
 * which combines the two into displayMatrix and sets it on the view. A new drawable clears the
 * zoom and refits; a layout change refits but keeps the zoom. Subclasses hear of fits through
 * onDrawableMatrixSet and of zooms through onZoomChanged.
 */
package com.galvivo.views.widgets.preview_image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown whole (fitted and centred) that can be zoomed (1x to 3x) about a point and
 * panned, at once or animated; the image is kept over the view while zoomed.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused by each getScale call.
     */
    private final float[] values = new float[9];
    /**
     * Cleared whenever a new drawable arrives; this class itself never sets it.
     */
    protected boolean userInteracted;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    protected void initGestures() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        onDrawableChanged(drawable);
    }

    protected void onDrawableChanged(Drawable drawable) {
        // The super constructor may set an image before this class's fields exist.
        if (suppMatrix == null) return;
        suppMatrix.reset();
        userInteracted = false;
        fitDrawable(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) fitDrawable(getDrawable());
    }

    private void fitDrawable(Drawable drawable) {
        // Skipped until the view has a width and the drawable a positive intrinsic size, so a
        // drawable without one is left unfitted.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Whole image inside the view: e.g. a 2000x1000 image in a 1080x1920 view gives min(0.54,
        // 1.92) = 0.54, so it is drawn 1080x540 and moved down (1920 - 540) / 2 = 690 px.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        applyMatrix();
        onDrawableMatrixSet(drawable, baseMatrix, getScale(), getMinScale());
    }

    protected void onDrawableMatrixSet(Drawable drawable, Matrix matrix, float scale, float min) {
    }

    protected void onZoomChanged(float scale) {
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Only the zoom part is read, so 1 means fitted whatever the base scale; with no rotation
        // applied the x scale equals the y scale.
        return values[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return 1f;
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    public void zoomTo(float scale, float durationMs) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f, (int) durationMs);
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // Scales by the ratio to the current zoom about the given point, e.g. going from 1.5 to 3
        // multiplies by 2.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        keepInside();
        applyMatrix();
        onZoomChanged(getScale());
    }

    public void zoomTo(float scale, float centerX, float centerY, int durationMs) {
        // Each frame calls the immediate zoomTo with the animated value, so keepInside and
        // onZoomChanged run on every frame.
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> zoomTo((float) animation.getAnimatedValue(), centerX, centerY));
        animator.start();
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        keepInside();
        applyMatrix();
    }

    public void animatePanBy(float dx, float dy, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        final float[] done = new float[1];
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Pans only the step since the last frame, e.g. fractions 0.3 then 0.7 pan 0.3 and
            // then 0.4 of the distance, so the steps add up to dx and dy.
            panBy(dx * (fraction - done[0]), dy * (fraction - done[0]));
            done[0] = fraction;
        });
        animator.start();
    }

    /**
     * Centres an image smaller than the view and keeps a larger one covering it.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the full image rectangle through the current base and zoom to find where it is
        // drawn now.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        displayMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // E.g. an 800 px wide image at left 50 in a 1080 px view moves by (1080 - 800) / 2 - 50 =
        // 90 to be centred; a wider image moves only to close a gap at its left or right edge.
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }
}
