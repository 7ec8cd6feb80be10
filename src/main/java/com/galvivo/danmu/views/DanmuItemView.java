/*
 * Wraps a danmu model with its measured text width and a lane baseline, both worked out once at
 * creation. Each frame, update advances the model's position by its speed. draw then paints the
 * text at the canvas width minus (position minus offset), so the item starts offset pixels past
 * the right edge and slides left.
 */
package com.galvivo.danmu.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.model.DanmuItemModel;

/**
 * Draws one danmu text in its lane, moving it left by its speed each frame.
 */
public class DanmuItemView implements IDanmuItemView {
    private final DanmuItemModel model;
    private final float width;
    /**
     * Y of the text baseline, fixed for the item's life.
     */
    private final float baseline;

    private DanmuItemView(DanmuItemModel model, float width, float baseline) {
        this.model = model;
        this.width = width;
        this.baseline = baseline;
    }

    /**
     * Lanes are one and a half text heights apart; types beyond the lanes that fit wrap around.
     */
    public static DanmuItemView create(DanmuView view, DanmuItemModel model) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(model.textSize);
        float laneHeight = model.textSize * 1.5f;
        // With text size 40 a lane is 60 px, so a 300-px view holds 5 lanes; a view shorter than
        // one lane still gets one.
        int lanes = Math.max(1, (int) (view.getHeight() / laneHeight));
        // Type 7 with 5 lanes goes to lane 1 (0-based), and types below 1 land in lane 0.
        int lane = Math.max(0, model.type - 1) % lanes;
        // The baseline is the lane's top plus one text size: lane 1 of 60-px lanes at size 40
        // draws at y 100. A null text measures as empty.
        return new DanmuItemView(model, paint.measureText(model.text == null ? "" : model.text), laneHeight * lane + model.textSize);
    }

    @Override
    public void update(int viewWidth) {
        // Speed is added once per call, so it is pixels per frame and the pace follows the frame
        // rate.
        model.position += model.speed;
    }

    @Override
    public void draw(Paint paint, TextPaint textPaint, Canvas canvas) {
        if (model.text == null) {
            return;
        }
        textPaint.setColor(model.color);
        textPaint.setTextSize(model.textSize);
        // x uses the canvas width: position 100 and offset 30 on a 1080-px canvas put the text's
        // left edge at 1010.
        canvas.drawText(model.text, canvas.getWidth() - (model.position - model.offset), baseline, textPaint);
    }

    @Override
    public DanmuItemModel getModel() {
        return model;
    }

    @Override
    public float getItemWidth() {
        return width;
    }
}
