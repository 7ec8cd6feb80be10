package com.galvivo.third.screen_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ScreenLockService: the screen going off brings the lock screen up; battery
 * changes are kept in ScreenLockHelper and posted to the lock screen as ScreenLockEvent(10).
 */
public class ScreenLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ScreenLockService.showLockActivity();
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            ScreenLockHelper.onBatteryChanged(intent);
        }
    }
}
