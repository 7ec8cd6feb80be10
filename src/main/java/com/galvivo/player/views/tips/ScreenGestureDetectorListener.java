/*
 * Turns GestureDetector callbacks into messages for the player's Handler. onDown clears the mode,
 * the first onScroll of a drag fixes the mode for the whole drag, and each onScroll then sends a
 * value measured from the down point, not from the previous event. The owning view must call
 * onTouchUp on finger up, because GestureDetector gives no callback when a scroll ends. onTouchUp
 * sends the final seek and the END message for the mode.
 */
package com.galvivo.player.views.tips;

import android.content.res.Resources;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags on the player into messages for the handler: a vertical drag on the left half
 * changes brightness, on the right half volume (arg1 = px dragged up since the finger went down),
 * a horizontal drag seeks (arg1 = seconds, arg2 = 1 once the finger is up).
 */
public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    public static final int MSG_VOLUME_UP = 1;
    public static final int MSG_VOLUME_DOWN = 2;
    public static final int MSG_VOLUME_END = 3;
    public static final int MSG_BRIGHTNESS_UP = 4;
    public static final int MSG_BRIGHTNESS_DOWN = 5;
    public static final int MSG_BRIGHTNESS_END = 6;
    public static final int MSG_SEEK_FORWARD = 7;
    public static final int MSG_SEEK_BACKWARD = 8;
    public static final int MSG_SEEK_END = 9;
    public static final int MSG_SINGLE_TAP = 10;
    public static final int MSG_DOUBLE_TAP = 11;

    /**
     * Kind of drag in progress, chosen once per drag and cleared on down and on touch-up.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_BRIGHTNESS = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_SEEK = 3;

    private final Handler handler;
    private int mode = MODE_NONE;
    /**
     * Last seek direction and amount, kept so onTouchUp can resend them as the final seek.
     */
    private int lastSeekWhat = MSG_SEEK_FORWARD;
    private int lastSeekSeconds;

    public ScreenGestureDetectorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mode = MODE_NONE;
        // Returning true claims the gesture, so the detector goes on to report scrolls and taps.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 can be null when the detector never saw the down event; nothing can be measured
        // without it.
        if (e1 == null) {
            return false;
        }
        // Totals are taken from the down point. dy is positive when the finger moved up, because
        // screen y grows downward.
        float dx = e2.getRawX() - e1.getRawX();
        float dy = e1.getRawY() - e2.getRawY();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (mode == MODE_NONE) {
            // Direction is judged from the first scroll step only, and a tie counts as vertical. A
            // first step of (5, 5) picks brightness or volume.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mode = MODE_SEEK;
            } else {
                // The side comes from where the finger went down. On a 1080 px wide screen, x
                // below 540 means brightness.
                mode = e1.getRawX() < screenWidth / 2f ? MODE_BRIGHTNESS : MODE_VOLUME;
            }
        }
        // Example on a 1080 px wide screen: a drag 540 px right gives 540*100/1080 = 50 seconds
        // with MSG_SEEK_FORWARD. Math.max keeps a zero width from dividing by zero.
        if (mode == MODE_SEEK) {
            // A drag across the whole width is 100 seconds.
            lastSeekSeconds = (int) (Math.abs(dx) * 100 / Math.max(1, screenWidth));
            lastSeekWhat = dx >= 0 ? MSG_SEEK_FORWARD : MSG_SEEK_BACKWARD;
            handler.obtainMessage(lastSeekWhat, lastSeekSeconds, 0).sendToTarget();
        } else if (mode == MODE_BRIGHTNESS) {
            // arg1 is the signed pixel total, so a drag 120 px down sends MSG_BRIGHTNESS_DOWN with
            // arg1 = -120.
            handler.obtainMessage(dy >= 0 ? MSG_BRIGHTNESS_UP : MSG_BRIGHTNESS_DOWN, (int) dy, 0).sendToTarget();
        } else {
            handler.obtainMessage(dy >= 0 ? MSG_VOLUME_UP : MSG_VOLUME_DOWN, (int) dy, 0).sendToTarget();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        handler.sendEmptyMessage(MSG_SINGLE_TAP);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        handler.sendEmptyMessage(MSG_DOUBLE_TAP);
        return true;
    }

    /**
     * Ends the running gesture; a seek is applied now, with arg2 = 1.
     */
    public void onTouchUp() {
        // Only a seek sends a final value, because brightness and volume were already applied
        // during the drag.
        if (mode == MODE_SEEK) {
            handler.obtainMessage(lastSeekWhat, lastSeekSeconds, 1).sendToTarget();
            handler.sendEmptyMessage(MSG_SEEK_END);
        } else if (mode == MODE_BRIGHTNESS) {
            handler.sendEmptyMessage(MSG_BRIGHTNESS_END);
        } else if (mode == MODE_VOLUME) {
            handler.sendEmptyMessage(MSG_VOLUME_END);
        }
        // Clearing the mode means a later onTouchUp without a new drag sends nothing.
        mode = MODE_NONE;
    }
}
