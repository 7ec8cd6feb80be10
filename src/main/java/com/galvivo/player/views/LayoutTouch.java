/*
 * Turns touches on a player surface into tap, double-tap, volume, brightness and seek actions.
 * onInterceptTouchEvent times each ACTION_DOWN against the previous one to report single or double
 * taps. onTouchEvent feeds events to a GestureDetector, whose ScreenGestureDetectorListener posts
 * messages to WorkHandler. The handler routes each message code to updateVolume, updateBrightness,
 * updateSeek or notifySingleTap, which create popup windows on demand, drive them and call back
 * into the registered GestureListener. The popups need the view's context to be an Activity, and
 * dismissPopups clears queued messages before closing them.
 */
package com.galvivo.player.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galvivo.player.views.tips.PlayerPopupWindowBrightness;
import com.galvivo.player.views.tips.PlayerPopupWindowSeek;
import com.galvivo.player.views.tips.PlayerPopupWindowVolume;
import com.galvivo.player.views.tips.ScreenGestureDetectorListener;

import java.lang.ref.WeakReference;

public class LayoutTouch extends RelativeLayout {
    /**
     * Callbacks the host implements. updateSeek reads getCurrentPosition and getDuration in the
     * same units, and onSeekFraction receives the target position divided by the duration.
     */
    public interface GestureListener {
        /**
         * 双击
         */
        void onDoubleTap();

        /**
         * 点击
         */
        void onSingleTap(boolean singleTap);

        int  getCurrentPosition();

        int  getDuration();

        /**
         * 进度调整
         *
         * @param position 进度 0 到1
         */
        void onSeekFraction(float position);
    }

    private PlayerPopupWindowSeek       seekPopup;
    private PlayerPopupWindowVolume     volumePopup;
    private PlayerPopupWindowBrightness brightnessPopup;
    private GestureListener             gestureListener;

    private WorkHandler                  workHandler;
    private ScreenGestureDetectorListener gestureDetectorListener;
    private GestureDetector              gestureDetector;

    // 可触摸
    private boolean   touchEnabled  = true;
    // 可滑动
    private boolean   gestureEnabled= true;
    private boolean   locked        = false;
    // 点击
    private long      lastTapTime=0;
    /**
     * Two downs no more than 300 ms apart count as a double tap.
     */
    private final long doubleTapInterval=300;
    // 可seek
    private boolean seekEnabled = true;

    public LayoutTouch(Context context) {
        this(context, null);
    }

    public LayoutTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    /**
     * The handler is created first because the listener is built around it and posts each
     * recognized gesture to it; the detector then feeds raw events to that listener.
     */
    private void initGesture() {
        workHandler = new WorkHandler(this);
        gestureDetectorListener = new ScreenGestureDetectorListener(workHandler);
        gestureDetector = new GestureDetector(getContext(), gestureDetectorListener);
    }

    /**
     * 截取拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checking here sees each down before child views handle it, and the event is still passed
        // on unchanged. A down more than 300 ms after the last single tap notifies a single tap at
        // once with true. A down within 300 ms triggers a double tap and leaves lastTapTime
        // unchanged, so the window stays measured from the last single tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastTapTime <= doubleTapInterval) {
                notifyDoubleTap();
            } else {
                lastTapTime = clickTime;
                notifySingleTap(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /***
     * 手势触摸控制
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, the default handling applies and no gestures or touch-up notices
        // reach the listener.
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (gestureEnabled) {
            gestureDetector.onTouchEvent(event);
        }

        // ACTION_UP is passed on whether or not gestures are enabled, so the listener always
        // learns the finger was lifted.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureDetectorListener.onTouchUp();
        }

        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return true;
    }


    final void updateBrightness(int what,int arg1) {
        // An end message only closes the popup and is handled before the lock check, so a popup
        // shown before locking can still be closed.
        if (what== ScreenGestureDetectorListener.MSG_BRIGHTNESS_END) {
            // 恢复
            if (brightnessPopup!=null && brightnessPopup.isShowing()) {
                brightnessPopup.dismiss();
            }

            return;
        }

        if (locked) return;

        // Created on first use; the cast throws ClassCastException unless the view's context is an
        // Activity.
        if (brightnessPopup==null) {
            Activity context = (Activity) getContext();
            brightnessPopup = new PlayerPopupWindowBrightness(context, this);
        }

        if (!brightnessPopup.isShowing()) {
            brightnessPopup.showPopup();
        }

        brightnessPopup.adjustBrightness(arg1);
    }

    final void updateVolume(int what,int arg1) {
        if (what==ScreenGestureDetectorListener.MSG_VOLUME_END) {
            if (volumePopup!=null && volumePopup.isShowing()) {
                volumePopup.dismiss();
            }

            return;
        }

        if (locked) return;

        if (volumePopup==null) {
            Activity context = (Activity) getContext();
            volumePopup = new PlayerPopupWindowVolume(context, this);
        }

        if (!volumePopup.isShowing()) {
            volumePopup.showPopup();
        }


        volumePopup.adjustVolume(arg1);
    }

    public void setSeekEnabled(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
    }

    final void updateSeek(int what,int arg1,int arg2) {
        // seekEnabled is checked before the end case, so while seeking is off even an end message
        // leaves an open seek popup showing.
        if (!seekEnabled) return;
        if (what==ScreenGestureDetectorListener.MSG_SEEK_END) {
            if (seekPopup!=null && seekPopup.isShowing()) {
                seekPopup.dismiss();
            }

            return;
        }

        if (locked) return;

        int currentSeekTime = 0;
        if (gestureListener !=null) {
            currentSeekTime = gestureListener.getCurrentPosition();
        }
        int totalTime = 0;
        if (gestureListener !=null) {
            totalTime = gestureListener.getDuration();
        }

        // arg1 is scaled by 1000 and applied to the current position, then clamped at 0 or at the
        // duration. For example, with position 10000 and duration 60000, a forward message whose
        // msg.arg1 is 5 arrives here as arg1 10 and gives 20000.
        if (ScreenGestureDetectorListener.MSG_SEEK_BACKWARD == what) {
            currentSeekTime=currentSeekTime-arg1*1000;
            if (currentSeekTime<0) {
                currentSeekTime = 0;
            }

        } else if (ScreenGestureDetectorListener.MSG_SEEK_FORWARD == what) {
            currentSeekTime=currentSeekTime+arg1*1000;
            if (currentSeekTime > totalTime) {
                currentSeekTime = totalTime;
            }
        }

        if (seekPopup == null) {
            Activity context = (Activity) getContext();
            seekPopup = new PlayerPopupWindowSeek(context, this);
        }

        if (!seekPopup.isShowing()) {
            // The total is set only when the popup opens, so a duration change during a gesture is
            // not shown until the next gesture.
            seekPopup.showSeekTotal(gestureListener != null ? gestureListener.getDuration() : 0);
        }

        // 显示 ，不seek 非手指离开
        if (arg2 != 1) {
            seekPopup.setSeekProgress(currentSeekTime, what == ScreenGestureDetectorListener.MSG_SEEK_FORWARD);
        }

        // Only when arg2 is 1 is the result sent, as a fraction of the duration: 20000 / 60000
        // gives about 0.333. The totalTime check avoids dividing by zero when no duration is
        // known.
        if (arg2 == 1) { // up 手指
            if (gestureListener != null && totalTime > 0) {
                float position =(float)currentSeekTime/gestureListener.getDuration();
                gestureListener.onSeekFraction(position);
            }
        }
    }

    /**
     * hasSendMessageDelay is true for the immediate notice from onInterceptTouchEvent and false
     * when the handler delivers MSG_SINGLE_TAP, so the listener can tell the two apart.
     */
    final void notifySingleTap(boolean hasSendMessageDelay) {
        if (gestureListener!=null) {
            gestureListener.onSingleTap(hasSendMessageDelay);
        }
    }

    private void notifyDoubleTap() {

        // Double taps are ignored while locked; single taps are not.
        if (locked) return;

        if (gestureListener!=null) {
            gestureListener.onDoubleTap();
        }
    }


    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void dismissPopups() {
        // Queued messages are removed first, so a pending update cannot reopen a popup right after
        // it is closed.
        if (workHandler!=null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (seekPopup!=null && seekPopup.isShowing()) {
            seekPopup.dismiss();
        }

        if (volumePopup!=null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }

        if (brightnessPopup!=null && brightnessPopup.isShowing()) {
            brightnessPopup.dismiss();
        }
    }


    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive; messages that
     * arrive after it is collected are dropped.
     */
    static class WorkHandler extends Handler {

        WeakReference<LayoutTouch> touchRef;

        WorkHandler(LayoutTouch layoutTouch) {
            this.touchRef = new WeakReference<>(layoutTouch);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LayoutTouch touch = touchRef.get();
            if (touch==null) {
                return;
            }

            if (msg.what== ScreenGestureDetectorListener.MSG_VOLUME_UP) { // 改变音量
                touch.updateVolume(msg.what,msg.arg1);

            } else if (msg.what == ScreenGestureDetectorListener.MSG_VOLUME_DOWN) { // 改变音量
                touch.updateVolume(msg.what,msg.arg1);
            }else if (msg.what == ScreenGestureDetectorListener.MSG_VOLUME_END) { // 停止音量
                touch.updateVolume(msg.what,msg.arg1);


            } else if (msg.what == ScreenGestureDetectorListener.MSG_BRIGHTNESS_UP) { // 改变亮度
                touch.updateBrightness(msg.what,msg.arg1);

            } else if (msg.what == ScreenGestureDetectorListener.MSG_BRIGHTNESS_DOWN) { // 改变亮度
                touch.updateBrightness(msg.what,msg.arg1);
            } else if (msg.what == ScreenGestureDetectorListener.MSG_BRIGHTNESS_END) { // 停止改变亮度
                touch.updateBrightness(msg.what,msg.arg1);


            } else if (msg.what == ScreenGestureDetectorListener.MSG_SEEK_BACKWARD || msg.what == ScreenGestureDetectorListener.MSG_SEEK_FORWARD) { // 调整进度
                // Seek steps are doubled here before updateSeek scales them by 1000, so each unit
                // of msg.arg1 moves the position by 2000.
                touch.updateSeek(msg.what,2 * msg.arg1,msg.arg2);

            } else if (msg.what == ScreenGestureDetectorListener.MSG_SEEK_END) { // 停止调整进度
                touch.updateSeek(msg.what,msg.arg1,msg.arg2);

            } else if (msg.what == ScreenGestureDetectorListener.MSG_SINGLE_TAP) { // 点击
                touch.notifySingleTap(false);

            } else if (msg.what == ScreenGestureDetectorListener.MSG_DOUBLE_TAP) {
            }

        }
    }
}
