/*
 * Paints the four corners of a view so its content appears with rounded corners or as a circle. A
 * host calls init once, setSize whenever its size changes, beforeDraw before its content and draw
 * after it. Each corner is a closed path between the rectangle corner and a quarter arc, built
 * lazily, cached, and dropped by setSize or setRadii. Without xfermode the corners are filled in
 * cornerColor; with it, beforeDraw opens a layer over bounds, and the DST_OUT paint erases the
 * content under each corner before draw restores the layer, leaving those corners transparent.
 */
package com.galvivo.views.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvivo.views.R;

public class RoundLayoutHelper {

    /**
     * 0 draws the four per-corner radii; any other value makes draw use a circle radius of half
     * the width.
     */
    private int shape = 0;
    /**
     * Chooses between covering corners with colour and erasing them inside an offscreen layer;
     * fixed at construction.
     */
    private final boolean useXfermode;
    private float radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight;
    private Paint fillPaint;
    private Paint clipPaint;
    /**
     * Layer area for saveLayer, set to (0, 0, width, height) by setSize.
     */
    private RectF bounds;
    /**
     * Cached corner paths; null means rebuild on the next draw.
     */
    private Path topLeftPath;
    private Path topRightPath;
    private Path bottomLeftPath;
    private Path bottomRightPath;
    private int width, height;

    public RoundLayoutHelper(boolean useXfermode) {
        this.useXfermode = useXfermode;
    }

    /**
     * Must run before setSize, which writes into bounds created here. Radii are read in pixels;
     * radius is the default for each corner and any corner attribute overrides it. Without
     * attributes all radii stay 0 and no corner is drawn.
     */
    public void init(Context context, AttributeSet attrs) {
        int color = Color.WHITE;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);

            float rad = typedArray.getDimension(R.styleable.RoundLayout_radius, 0f);
            radiusTopLeft = typedArray.getDimension(R.styleable.RoundLayout_topLeftRadius, rad);
            radiusTopRight = typedArray.getDimension(R.styleable.RoundLayout_topRightRadius, rad);
            radiusBottomLeft = typedArray.getDimension(R.styleable.RoundLayout_bottomLeftRadius, rad);
            radiusBottomRight = typedArray.getDimension(R.styleable.RoundLayout_bottomRightRadius, rad);
            shape = typedArray.getInt(R.styleable.RoundLayout_shape, 0);
            color = typedArray.getColor(R.styleable.RoundLayout_cornerColor, Color.WHITE);
            typedArray.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the painted source is absent, so the corner
        // fill clears the content below it; the colour's alpha matters, not its hue.
        if (useXfermode) {
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        // Plain paint for compositing the layer back with the default mode.
        clipPaint = new Paint();
        clipPaint.setXfermode(null);

        bounds = new RectF();
    }

    /**
     * Must be paired with draw: the layer saved here is only popped by the restore there.
     */
    public void beforeDraw(Canvas canvas) {
        if (useXfermode) {
            canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
        }
    }

    /**
     * Call after the host's content is drawn so the corner paths land on top.
     */
    public void draw(Canvas canvas) {
        if (shape == 0) {
            drawTopLeft(canvas);
            drawTopRight(canvas);
            drawBottomLeft(canvas);
            drawBottomRight(canvas);
        } else {
            drawCircle(canvas);
        }
        if (useXfermode) {
            canvas.restore();
        }
    }

    /**
     * Clearing every path forces a rebuild against the new size on the next draw.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
        bottomRightPath = null;
        bottomLeftPath = null;
        topRightPath = null;
        topLeftPath = null;
        bounds.set(0, 0, w, h);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Overwrites all four stored radii with width / 2 using integer division, e.g. width 101 gives
     * 50, and they stay overwritten; cached paths keep their old shape until setSize or setRadii
     * clears them.
     */
    private void drawCircle(Canvas canvas) {
        radiusTopLeft = getWidth() / 2;
        radiusTopRight = getWidth() / 2;
        radiusBottomLeft = getWidth() / 2;
        radiusBottomRight = getWidth() / 2;
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
    }

    /**
     * Region between the corner and a quarter arc of radius r: from (0, r) to the corner, along to
     * (r, 0), then 90 degrees anticlockwise on the circle in (0, 0, 2r, 2r) back to (0, r). Needs
     * no size, so it can be built before setSize.
     */
    private void drawTopLeft(Canvas canvas) {
        if (radiusTopLeft > 0 && topLeftPath == null) {
            topLeftPath = new Path();
            topLeftPath.moveTo(0, radiusTopLeft);
            topLeftPath.lineTo(0, 0);
            topLeftPath.lineTo(radiusTopLeft, 0);
            topLeftPath.arcTo(
                    new RectF(
                            0,
                            0,
                            radiusTopLeft * 2,
                            radiusTopLeft * 2
                    ),
                    -90,
                    -90
            );
            topLeftPath.close();
        }
        if (topLeftPath != null) {
            canvas.drawPath(topLeftPath, fillPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (radiusTopRight > 0 && topRightPath == null) {
            int width = getWidth();
            // Right-side corners need a width and bottom corners a height; while either is 0 the
            // path stays null and is retried on the next draw.
            if (width > 0) {
                topRightPath = new Path();
                topRightPath.moveTo(width - radiusTopRight, 0);
                topRightPath.lineTo(width, 0);
                topRightPath.lineTo(width, radiusTopRight);
                // Arc from angle 0 at (width, r) back to -90 at (width - r, 0), so the path
                // returns to its start.
                topRightPath.arcTo(
                        new RectF(
                                width - radiusTopRight * 2,
                                0,
                                width,
                                radiusTopRight * 2
                        ),
                        0,
                        -90
                );
                topRightPath.close();
            }
        }
        if (topRightPath != null) {
            canvas.drawPath(topRightPath, fillPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (radiusBottomLeft > 0 && bottomLeftPath == null) {
            int height = getHeight();
            if (height > 0) {
                bottomLeftPath = new Path();
                bottomLeftPath.moveTo(0, height - radiusBottomLeft);
                bottomLeftPath.lineTo(0, height);
                bottomLeftPath.lineTo(radiusBottomLeft, height);
                // Arc from the bottom point (r, height) clockwise to the left point (0, height -
                // r).
                bottomLeftPath.arcTo(
                        new RectF(
                                0,
                                height - radiusBottomLeft * 2,
                                radiusBottomLeft * 2,
                                height
                        ),
                        90,
                        90
                );
                bottomLeftPath.close();
            }
        }
        if (bottomLeftPath != null) {
            canvas.drawPath(bottomLeftPath, fillPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (radiusBottomRight > 0 && bottomRightPath == null) {
            int height = getHeight();
            int width = getWidth();
            if (height > 0 && width > 0) {
                bottomRightPath = new Path();
                bottomRightPath.moveTo(width - radiusBottomRight, height);
                bottomRightPath.lineTo(width, height);
                bottomRightPath.lineTo(width, height - radiusBottomRight);
                // Arc from the right point (width, height - r) clockwise to the bottom point
                // (width - r, height).
                bottomRightPath.arcTo(
                        new RectF(
                                width - radiusBottomRight * 2,
                                height - radiusBottomRight * 2,
                                width,
                                height
                        ),
                        0,
                        90
                );
                bottomRightPath.close();
            }
        }
        if (bottomRightPath != null) {
            canvas.drawPath(bottomRightPath, fillPaint);
        }
    }

    /**
     * Replaces all four radii and drops the cached paths so the next draw uses them; a radius of 0
     * or less leaves that corner undrawn. With a circle shape, draw overwrites these values.
     */
    public void setRadii(
            float radiusTopLeft,
            float radiusTopRight,
            float radiusBottomLeft,
            float radiusBottomRight
    ) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;
        topLeftPath = topRightPath = bottomLeftPath = bottomRightPath = null;
    }
}
