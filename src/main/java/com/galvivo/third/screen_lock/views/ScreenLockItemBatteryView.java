/*
 * Shows battery state on the lock screen: a BatteryProgressView for the level and charging flag,
 * plus a text label. Values come in through onBatteryEvent from a ScreenLockEvent. The AttrsModel
 * built at inflation sets its translation and alpha.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;

public class ScreenLockItemBatteryView extends ScreenLockBaseItemView {
    private ViewHolder viewHolder;
    private AttrsModel attrsModel;
    private float batteryBaseSize;

    public ScreenLockItemBatteryView(Context context) {
        super(context);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View content) {
        viewHolder = new ViewHolder(content);
        batteryBaseSize = getResources().getDimension(R.dimen.b);
        attrsModel = new AttrsModel();
        // Offset is the base dimension plus 60 of the inherited unit; the model's alpha is set to
        // 0.
        attrsModel.translationY = batteryBaseSize + unit * 60;
        attrsModel.alpha = 0f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.c;
    }

    @Override
    protected AttrsModel getAttrsModel() {
        return attrsModel;
    }

    public void onBatteryEvent(ScreenLockEvent event) {
        // Events that come before inflation, or null events, are dropped without any change.
        if (viewHolder == null || event == null) {
            return;
        }
        viewHolder.percentText.setText(event.batteryText);
        viewHolder.batteryView.setLevel(event.batteryLevel);
        viewHolder.batteryView.setCharging(event.charging);
    }

    /**
     * Holds the progress view and the percent label found once at inflation.
     */
    static class ViewHolder {
        BatteryProgressView batteryView;
        TextView percentText;

        ViewHolder(View content) {
            batteryView = (BatteryProgressView) content.findViewById(R.id.h);
            percentText = (TextView) content.findViewById(R.id.u);
        }
    }
}
