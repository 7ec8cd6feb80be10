package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;

/**
 * Lock screen item showing the battery percent text and level from ScreenLockEvent.
 */
public class ScreenLockItemBatteryView extends ScreenLockBaseItemView {
    private ScreenLockItemBatteryView$ViewHolder viewHolder;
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
        viewHolder = new ScreenLockItemBatteryView$ViewHolder(content);
        batteryBaseSize = getResources().getDimension(R.dimen.b);
        attrsModel = new AttrsModel();
        // These translationY and alpha values go into the model returned by getAttrsModel: an
        // offset of the dimension plus 60 units, fully transparent.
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
        // Events that arrive before inflation, or null events, are ignored.
        if (viewHolder == null || event == null) {
            return;
        }
        viewHolder.percentText.setText(event.batteryText);
        viewHolder.batteryView.setLevel(event.batteryLevel);
        viewHolder.batteryView.setCharging(event.charging);
    }
}
