/*
 * Draws its image clipped to a circle or a rounded rectangle by painting with a bitmap shader.
 * With shape type 0, onMeasure forces a square view and sets the diameter and radius used for
 * drawing; type 1 relies on onSizeChanged to build the rectangle that onDraw fills. Each onDraw
 * rebuilds the shader from the current drawable and scales it so the image covers the shape.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.views.R;

public class CustomRoundImageView extends AppCompatImageView {

    private Paint paint;
    private int radius;
    private int diameter;
    private BitmapShader shader;

    private Matrix matrix;

    private int cornerRadius;

    private RectF rect;

    // 0: circle, 1: rounded rectangle
    private int shapeType = 0;


    public CustomRoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }



    /**
     * The corner radius defaults to 10 dp converted to pixels; without attributes both corner
     * radius and shape type stay 0, which draws a circle.
     */
    private void init(Context context, AttributeSet attrs) {
        setAdjustViewBounds(true);
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundImageView);
            cornerRadius = array.getDimensionPixelSize(
                    R.styleable.CustomRoundImageView_cornerRadius, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10,
                            getResources().getDisplayMetrics()));
            shapeType = array.getInt(R.styleable.CustomRoundImageView_shapeType, 0);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == 0) {
            // Shrinks to the smaller side: a 300 x 200 measure becomes 200 x 200 with radius 100.
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (shapeType == 0) {
            int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Scales the bitmap's shorter side to the diameter: a 400 x 300 bitmap in a 200 px
            // circle gets 200 / 300, about 0.67.
            scale = diameter * 1.0f / minSize;
        } else if (shapeType == 1) {
            float scaleX = 1.0f * getWidth() / bitmap.getWidth();
            float scaleY = 1.0f * getHeight() / bitmap.getHeight();
            // The larger factor makes the image cover the whole view: 600 x 600 into 300 x 200
            // gives max(0.5, 0.33) = 0.5, so the bottom 100 px of the scaled image fall outside.
            scale = Math.max(scaleX, scaleY);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    /**
     * Bitmap drawables are used directly; others are drawn onto a new bitmap at their intrinsic
     * size, with 1 px on any side whose size is zero or unknown.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width > 0 ? width : 1,
                height > 0 ? height : 1,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a drawable, and since super.onDraw is never called, the shader
        // path is the only drawing.
        if (getDrawable() == null) return;
        updateShader();
        if (shapeType == 1) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else {
            // Centred at (radius, radius), the circle fills the square set by onMeasure.
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the rounded-rectangle shape uses the rect, which is rebuilt to match each new size.
        if (shapeType == 1) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
    }
}
