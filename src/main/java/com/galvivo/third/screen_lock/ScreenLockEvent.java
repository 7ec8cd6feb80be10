package com.galvivo.third.screen_lock;

/**
 * EventBus event of the lock screen: 1/2 lock content shown/hidden, 3 close, 4 clock tick, 5 open
 * the drawer, 6 reset, 7 dismiss, 8/9 refresh start/stop, 10 battery changed (battery fields set).
 */
public class ScreenLockEvent {
    public int type;
    public String batteryText;
    /** 0..1 */
    public float batteryLevel;
    /** The battery's plugged value: 0 when not charging. */
    public int charging;

    public ScreenLockEvent(int type) {
        this.type = type;
    }
}
