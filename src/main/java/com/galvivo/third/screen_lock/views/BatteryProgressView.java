/*
 * Draws a battery gauge over the image view. A rounded fill grows in from the right edge in
 * proportion to `level`, turning red below 0.2, and a charging icon is centred on it while
 * `charging` is non-zero. The icon bitmap is decoded on a thread pool, so it is drawn from the
 * first redraw after decoding finishes. The first level and charging values come from
 * `ScreenLockHelper.batteryInfo` when it exists.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.DensityUtil;

public class BatteryProgressView extends AppCompatImageView {

    /**
     * A level of 1 fills the whole inner area and 0 fills none of it, because `drawFill` moves the
     * left edge by the width times (1 - level).
     */
    private float level = 0.5f;
    private Paint paint;
    /**
     * Zero means not charging. The value is taken from `batteryInfo.plugged`.
     */
    private int charging = 0;
    private int normalColor = 0xFF7ED321;
    private int lowColor = 0xFFFF4444;
    private int density = 1;
    Bitmap batteryBitmap;

    public BatteryProgressView(Context context) {
        super(context);
        init();
    }

    public BatteryProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = DensityUtil.dip2px(1.0f);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is assigned from the worker thread with no invalidate, so it shows up
                // on the next draw.
                batteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.screen_lock_charging);
            }
        });
        if (ScreenLockHelper.batteryInfo != null) {
            setCharging(ScreenLockHelper.batteryInfo.plugged);
            setLevel(ScreenLockHelper.batteryInfo.level);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFill(canvas);
        drawIcon(canvas);
    }

    private void drawFill(Canvas canvas) {
        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        // Worked example: a 220x90 clip is inset 10 px on each side to 200x70. The left edge then
        // moves 16 px to give a width of 184, the radius is 184/25 = 7, and a level of 0.5 moves
        // the left edge another 92 px, so the right half is filled.
        bounds.inset(bounds.width() / 22, (int) (bounds.height() / 9f));
        bounds.left += bounds.width() / 12;
        int radius = bounds.width() / 25;
        bounds.left = (int) (bounds.left + bounds.width() * (1f - level));
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
    }

    private void drawIcon(Canvas canvas) {
        if (batteryBitmap == null || charging == 0) {
            return;
        }
        Rect rect = new Rect();
        canvas.getClipBounds(rect);
        // This builds the same inner rectangle as `drawFill`, so the icon is centred in the fill
        // area.
        rect.inset(rect.width() / 22, (int) (rect.height() / 9f));
        rect.left += rect.width() / 12;

        int x = rect.centerX() - batteryBitmap.getWidth() / 2;
        int y = rect.centerY() - batteryBitmap.getHeight() / 2;
        canvas.drawBitmap(batteryBitmap, x, y, paint);
    }

    public void setLevel(float level) {
        this.level = level;
        // Levels under 0.2 switch the shared paint to the low colour, and that paint is also used
        // to draw the icon.
        if (this.level < 0.2) {
            paint.setColor(lowColor);
        } else {
            paint.setColor(normalColor);
        }
        invalidate();
    }

    public void setCharging(int charging) {
        this.charging = charging;
        invalidate();
    }
}
