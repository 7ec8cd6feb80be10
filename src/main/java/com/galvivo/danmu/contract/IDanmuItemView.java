package com.galvivo.danmu.contract;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.galvivo.danmu.model.DanmuItemModel;

/**
 * One danmu on screen: moved a step per frame and drawn at its place.
 */
public interface IDanmuItemView {
    void update(int viewWidth);

    void draw(Paint paint, TextPaint textPaint, Canvas canvas);

    DanmuItemModel getModel();

    float getItemWidth();
}
