/*
 * Draws a light grey 4 dp frame along the canvas clip bounds, then paints white lines over the
 * middle of each side so that only four grey corner brackets remain.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.utils.utils.DensityUtil;

public class QrcodeCornerDrawable extends Drawable {

    private Paint paint;
    private int cornerSize = 1;
    public QrcodeCornerDrawable(){
        cornerSize = DensityUtil.dpToPx(1);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4 * cornerSize);
        paint.setStyle(Paint.Style.STROKE);
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = canvas.getClipBounds();
        paint.setColor(0xffdddddd);
        canvas.drawRect(rect,paint);
        // Corner leg length is 10 dp; at 3 px per dp it is 30 px, so each white line stops 30 px
        // short of both corners.
        float lw = cornerSize * 10;
        float sw = paint.getStrokeWidth();
        // 用白线盖住边框中段，只留下四个角
        paint.setColor(0xffffffff);
        // The top and left covers are drawn at coordinate 0 rather than at rect.top or rect.left,
        // so they line up with the frame when the clip bounds start at the origin.
        canvas.drawLine(rect.left+lw, 0, rect.right-lw, 0, paint);
        // The bottom and right covers sit half a stroke inside the edge, over the inner half of
        // the frame stroke that stays inside the clip.
        canvas.drawLine(rect.left+lw, rect.bottom-sw/2, rect.right-lw, rect.bottom-sw/2, paint);
        canvas.drawLine(0, rect.top+lw, 0, rect.bottom-lw, paint);
        canvas.drawLine(rect.right-sw/2, rect.top+lw, rect.right-sw/2, rect.bottom-lw, paint);

    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
