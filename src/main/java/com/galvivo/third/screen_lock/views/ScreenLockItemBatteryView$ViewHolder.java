package com.galvivo.third.screen_lock.views;

import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

/**
 * Views are cast to their expected types, so a different type in the layout throws
 * ClassCastException.
 */
class ScreenLockItemBatteryView$ViewHolder {
    BatteryProgressView batteryView;
    TextView percentText;

    ScreenLockItemBatteryView$ViewHolder(View content) {
        batteryView = (BatteryProgressView) content.findViewById(R.id.h);
        percentText = (TextView) content.findViewById(R.id.u);
    }
}
