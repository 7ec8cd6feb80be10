/*
 * Shows the lock screen clock, with text taken from ScreenLockDateHelper. At inflation it builds
 * an AttrsModel that scales the clock to 0.413 and shifts it by offsets derived from that ratio.
 * updateText refreshes the time and does nothing before inflation.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockDateHelper;
import com.galvivo.utils.utils.DensityUtil;

public class ScreenLockItemTimeView extends ScreenLockBaseItemView {
    private ViewHolder viewHolder;
    private float largeSize, smallSize, sizeDiff;
    private AttrsModel attrsModel;

    public ScreenLockItemTimeView(Context context) {
        super(context);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View content) {
        viewHolder = new ViewHolder(this);
        largeSize = getResources().getDimension(R.dimen.b);
        smallSize = getResources().getDimension(R.dimen.c);
        sizeDiff = largeSize - smallSize;
        float bigSize = getResources().getDimension(R.dimen.d);
        // This local value, 64dp in pixels, shadows the smallSize field, so the offset below uses
        // it and not the dimension loaded above.
        float smallSize = DensityUtil.dpToPx(64);
        float zoomRatio = 0.413f;
        // Shifts left by half of the scaled large size. For example, a size of 200px gives 200 ×
        // 0.413 × 0.5, which is -41.3px.
        float translationX = -bigSize * zoomRatio * 0.5f;
        // Raises the clock by half the scaled 64dp height. At 3x density that is 192px × 0.413 ×
        // 0.5, about 39.6px, taken off sizeDiff.
        float translationY = sizeDiff - zoomRatio * smallSize * 0.5f;
        attrsModel = new AttrsModel(translationX, translationY);
        attrsModel.scaleY = zoomRatio;
        attrsModel.scaleX = zoomRatio;
        updateText();
    }

    @Override
    protected AttrsModel getAttrsModel() {
        return attrsModel;
    }

    public void updateText() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.timeText.setText(ScreenLockDateHelper.getTimeText());
    }

    @Override
    public int getLayoutId() {
        return R.layout.h;
    }

    /**
     * Holds the time label found once at inflation.
     */
    static class ViewHolder {
        TextView timeText;

        ViewHolder(View content) {
            timeText = (TextView) content.findViewById(R.id.y);
        }
    }
}
