/*
 * Keeps the last battery state in static fields, filled by init() and by each battery broadcast,
 * so a lock screen created later can read batteryInfo or batteryEvent instead of waiting for the
 * next change. onBatteryChanged also posts the event on the default EventBus for screens already
 * listening. The enabled setting lives in SPTools, and the lock and status bar queries read system
 * services through GlobalApp.context.
 */
package com.galvivo.third.screen_lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;

import org.greenrobot.eventbus.EventBus;

/**
 * The lock screen's setting, the device's lock state and the last battery state.
 */
public class ScreenLockHelper {

    private static final String KEY_ENABLED = "screen_lock_enabled";

    public static ScreenLockEvent batteryEvent;
    public static BatteryInfo batteryInfo;

    public static class BatteryInfo {
        public int plugged;
        /** 0..1 */
        public float level;
    }

    /**
     * Reads the current battery state (the sticky battery broadcast).
     */
    public static void init() {
        // A null receiver registers nothing; for a sticky broadcast it just returns the last
        // intent, or null.
        Intent battery = GlobalApp.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            onBatteryChanged(battery);
        }
    }

    static void onBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Example: level 7 and scale 8 give 0.875, shown as "88%". A missing scale counts as 100,
        // and a scale of 0 gives level 0 instead of dividing by zero.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        BatteryInfo info = new BatteryInfo();
        info.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        info.level = scale > 0 ? (float) level / scale : 0f;
        batteryInfo = info;
        ScreenLockEvent event = new ScreenLockEvent(10);
        event.batteryLevel = info.level;
        event.charging = info.plugged;
        event.batteryText = Math.round(info.level * 100) + "%";
        // Stored before posting, so a subscriber registered later can still read it.
        batteryEvent = event;
        EventBus.getDefault().post(event);
    }

    public static boolean isEnabled() {
        // Reads true when the key was never written.
        return SPTools.getInstance().getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(boolean enabled) {
        SPTools.getInstance().putBoolean(KEY_ENABLED, enabled);
    }

    public static void setScreenLockEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Locked while the screen is off or the keyguard is up.
     */
    public static boolean isScreenLocked() {
        PowerManager power = (PowerManager) GlobalApp.context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) GlobalApp.context.getSystemService(Context.KEYGUARD_SERVICE);
        // Either condition counts as locked. A missing service counts as not locked for that
        // condition.
        return (power != null && !power.isInteractive()) || (keyguard != null && keyguard.isKeyguardLocked());
    }

    public static int getStatusBarHeight() {
        Resources res = GlobalApp.context.getResources();
        // Looks up the framework's dimen by name and returns 0 when the resource is not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The lock screen left the front (its onCreate set the flag).
     */
    public static void onLockScreenPaused() {
        SPTools.getInstance().putBoolean("screen_lock_show_flag", false);
    }
}
