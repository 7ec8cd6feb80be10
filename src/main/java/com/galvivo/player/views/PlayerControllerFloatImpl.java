/*
 * Builds the control overlay for a floating video window and connects its views to the player.
 * initViews binds the layout's views through ViewHolder and registers click, progress and touch
 * listeners. Button clicks go to the OnControllerListener or to the FloatPlayerHandler singleton,
 * which can bring the app forward, restore the original player or release the float window.
 * Showing the controls posts MSG_HIDE_CONTROLS to WorkHandler with a 5000 ms delay, and that
 * message hides them unless another show restarts the timer. Dragging the back button passes raw
 * touch deltas to resizeFloatWindow, and several IPlayerController methods have empty bodies.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.IPlayerController;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

public class PlayerControllerFloatImpl extends BaseLayout implements View.OnClickListener, View.OnTouchListener,
        IPlayerController, LayoutLockVolume.OnViewClickListener, LayoutProgress.OnProgressChanged {

    public ViewHolder viewHolder;

    private WorkHandler workHandler;
    private OnControllerListener controllerListener;

    /**
     * Mirrors the play button's selected state. True means playing, so a click calls onPauseClick;
     * setSeekable is the only method that assigns it.
     */
    private boolean selected=true;
    /**
     * Tracks whether the gesture and lock layers are shown; setControlsVisible compares against it
     * to skip repeated animations.
     */
    private boolean controlsVisible=true;
    private boolean locked;
    private float seekRatio=0.0f;
    /**
     * Holds the last mode given to setMode; mode 1 checks the screen mode button, and
     * getPlaybackState returns this value.
     */
    private int screenMode = 1;
    private OnProxyTouchListener proxyTouchListener;


    public PlayerControllerFloatImpl(Context context) {
        super(context);
    }

    public PlayerControllerFloatImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerFloatImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_controller_float;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews(View rootView) {
        // The handler must exist before setControlsVisible below posts the hide timer.
        workHandler = new WorkHandler(this);

        viewHolder = new ViewHolder(rootView);

        viewHolder.playButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.lockButton.setOnClickListener(this);
        viewHolder.screenModeButton.setOnClickListener(this);

        viewHolder.progressBar.setOnProgressChanged(this);
        viewHolder.backButton.setOnTouchListener(this);

        // controlsVisible starts as true, so this call only posts the hide timer.
        setControlsVisible(true);
        setMode(1);
    }

    @Override
    public void onClick(View v) {
        // A click within 200 ms of the previous accepted click on any of these buttons is ignored.
        if (System.currentTimeMillis() - lastClickTime < 200)
            return;
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.close_button) {
            FloatPlayerHandler.getInstance().bringAppToFront();
            FloatPlayerHandler.getInstance().restoreOriginal();

            CommonToast.getInstance().show(getResources().getString(R.string.float_player_back_to_app));
        }
        if (v.getId() == R.id.lock_button) {
            FloatPlayerHandler.getInstance().release();
        }

        if (v.getId() == R.id.lock_screen_button && controllerListener !=null) { // 锁屏
            controllerListener.onLockScreenClick(v);
        }

        // A selected button means playing, so a click pauses, and the button then flips through
        // setSeekable: selected true becomes false after onPauseClick. Without a listener the
        // button state is not toggled.
        if (v.getId() == R.id.play_button && controllerListener !=null) {
            // 播放/暂停
            if (viewHolder.playButton.isSelected()) {
                controllerListener.onPauseClick(v);
            } else {
                controllerListener.onPlayClick(v);
            }

            // 改变自定义播放器 button 状态
            setSeekable(!selected);
        }

        // Unlike the other listener calls, the window handling here runs even when no listener is
        // set.
        if (v.getId()== R.id.screen_mode_button) { // 切换屏幕-全屏
            FloatPlayerHandler.getInstance().bringAppToFront();
            FloatPlayerHandler.getInstance().restoreOriginal();

            if (controllerListener !=null) {
                controllerListener.onScreenModeClick(v);
            }
        }

        if (v.getId()== R.id.more_button && controllerListener !=null) { // 更多
            controllerListener.onMoreClick(v);
        }
    }

    @Override
    public void onLockChanged(View view, boolean lockState) {
        if (controllerListener !=null) {
            controllerListener.onLockChanged(view,lockState);
        }
    }

    @Override
    public void onVolumeChanged(View view, boolean mute) {
        if (controllerListener!=null) {
            controllerListener.onVolumeChanged(view,mute);
        }
    }

    /**
     * Forwards the bar's change, then moves the bar's play progress to the same fraction itself.
     */
    @Override
    public void onProgressChanged(int state, float fraction) {
        if (controllerListener !=null) {
            controllerListener.onProgressChanged(viewHolder.progressBar,state,fraction);
        }

        viewHolder.progressBar.setPlayProgress(fraction);
    }

    /**
     * currentProgress is a fraction of duration, so duration 120000 with 0.25 shows the time for
     * 30000 as the current time. StringUtils.formatTime turns both values into text.
     */
    @Override
    public void setProgressInfo(float currentProgress, float secondaryProgress, long duration) {
        this.seekRatio = currentProgress;
        viewHolder.progressBar.setProgress(currentProgress, secondaryProgress);
        viewHolder.currentTimeText.setText(StringUtils.formatTime((long)(duration*currentProgress)));
        viewHolder.totalTimeText.setText(StringUtils.formatTime(duration));
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Repeat calls with the same value do not restart the animations. A repeated show still
        // resets the timer.
        if (controlsVisible==visible) {
            if (visible) {
                workHandler.removeMessages(MSG_HIDE_CONTROLS);
                workHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
            }
            return;
        }


        // Past this point the state really changes, and both layers animate toward the new
        // visibility.
        this.controlsVisible = visible;

        PlayerAnimHelper.animateVisibility(viewHolder.gestureLayer, controlsVisible);
        PlayerAnimHelper.animateVisibility(viewHolder.lockLayer, controlsVisible);

        // The center play button is hidden when the controls are hidden or when the bottom bar is
        // showing, which setLocked causes when locked; otherwise it shows with the controls.
        if (viewHolder.bottomBar.getVisibility()==View.VISIBLE || !controlsVisible) {
            viewHolder.playButton.setVisibility(View.GONE);
        } else {
            viewHolder.playButton.setVisibility(View.VISIBLE);
        }

        // Removing before sending keeps a single pending hide message.
        if (visible) {
            workHandler.removeMessages(MSG_HIDE_CONTROLS);
            workHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
        }
    }

    @Override
    public void seekTo(long ms) {

    }

    @Override
    public void setLocked(boolean locked) {
        // Locking shows the bottom bar and hides the play button. Unlocking hides the bar but
        // leaves the play button hidden until setControlsVisible or setVisibility sets it again.
        this.locked = locked;
        viewHolder.bottomBar.setVisibility(locked ? View.VISIBLE : View.GONE);

        if (locked) viewHolder.playButton.setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(boolean error, int messageRes) {
        // An error hides both the play button and the bottom bar behind the status view.
        if (error) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.bottomBar.setVisibility(View.GONE);

        } else if (viewHolder.statusView.getVisibility() == View.VISIBLE) {
            // Clearing the error hides the status view and restores the play button and bottom bar
            // as the lock state and controls had them.
            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.bottomBar.setVisibility(locked ? View.VISIBLE : View.GONE);
            viewHolder.playButton.setVisibility(locked || !controlsVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setDuration(long duration) {
    }

    @Override
    public void setSeekable(boolean seekable) {
        // onClick reads the button's selected state but toggles from this field, so both are set
        // together to stay in step.
        this.selected = seekable;

        viewHolder.playButton.setSelected(seekable);
        viewHolder.playButton.setChecked(seekable);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {

    }

    @Override
    public void setMode(int mode) {
        this.screenMode = mode;
        viewHolder.screenModeButton.setChecked(screenMode== 1);
    }

    @Override
    public void setControllerListener(OnControllerListener onControllerListener) {
        this.controllerListener =onControllerListener;
    }

    @Override
    public void setFloatEnabled(boolean enabled) {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public void showControls() {

    }

    @Override
    public void start() {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public int getPlaybackState() {
        return screenMode;
    }

    @Override
    public int getPlayerType() {
        return 2;
    }

    @Override
    public void setError(boolean error, int code) {
        setVisibility(error, code);
    }

    /**
     * Showing the play button corresponds to the not-playing state, so the button is set
     * unselected.
     */
    @Override
    public void showPlayButton(boolean show) {
        setSeekable(!show);
    }

    /**
     * The float window shows no buffering state.
     */
    @Override
    public void showBuffering(boolean buffering) {
    }

    @Override
    public void showPaused(boolean paused) {
        // showPaused(true) and onPause clear the playing state; onResume sets it.
        setSeekable(!paused);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onPause() {
        setSeekable(false);
    }

    @Override
    public void onResume() {
        setSeekable(true);
    }

    @Override
    public void onRelease() {
        // Drops the pending hide message so it cannot reach the views after release.
        workHandler.removeCallbacksAndMessages(null);
    }

    private void onWorkMessage(Message msg) {
        if (msg==null) return;

        if (msg.what == MSG_HIDE_CONTROLS) {
            setControlsVisible(false);
        }
    }

    /**
     * 设置播放地址
     */
    @Override
    public void setUrl(String url) {
        // Ignores empty URLs and calls made before initViews built the holder; the URL itself is
        // shown as the title.
        if (TextUtils.isEmpty(url) || viewHolder==null) return;

        viewHolder.titleText.setText(url);
    }

    private float lastTouchX, lastTouchY;// 上次触摸屏幕的坐标
    private long lastClickTime;// 上次点击的时间，用来防止重复点击


    /**
     * Registered only on the back button, which acts as a drag handle. Returning true for every
     * event keeps the move events coming, so the button gets no click handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记住第一次点击的坐标
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                // 不做点击事件分发，在viewgroup中分发
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a float view the move is consumed but the last coordinates stay put, so
                // the next delta is measured from the last recorded point.
                if (FloatPlayerHandler.getInstance().getFloatView() == null)
                    return true;
                // Deltas are taken from the previous event, not from the down point. For example,
                // a last point of (100, 200) and a current one of (110, 195) pass (10, -5), and
                // the current point then becomes the base for the next move.
                final float diffX = event.getRawX() - lastTouchX;
                final float diffY = event.getRawY() - lastTouchY;
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                // 更新浮动窗口
                FloatPlayerHandler.getInstance().resizeFloatWindow(diffX, diffY);
                break;
        }
        return true;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any down on the overlay shows the controls or, if they are already shown, restarts the
        // hide timer. Every event goes to the proxy listener and is consumed here regardless of
        // its answer.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControlsVisible(true);
        }
        if (proxyTouchListener != null) {
            proxyTouchListener.onProxyTouch(event);
        }
        return true;
    }

    public void setProxyTouchListener(OnProxyTouchListener proxyListener) {
        this.proxyTouchListener = proxyListener;
    }




    /**
     * What code of the only message onWorkMessage acts on: the delayed hide of the controls.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    /**
     * Keeps only a weak reference so a pending hide message does not keep the controller alive;
     * messages that arrive after it is collected are dropped.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerControllerFloatImpl> impl;

        public WorkHandler(PlayerControllerFloatImpl impl) {
            this.impl = new WeakReference<>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (impl==null || impl.get()==null) return;

            impl.get().onWorkMessage(msg);
        }
    }

    /**
     * Looks up each child view once from the root. If a button that initViews wires is missing
     * from the layout, its field stays null and initViews fails on the listener call.
     */
    public static class ViewHolder {

        RelativeLayout topLayer;

        ImageView closeButton;
        ImageView lockButton;
        TextView titleView;

        View statusView;
        FrameLayout gestureLayer;
        FrameLayout lockLayer;

        LinearLayout bottomBar;
        SwitchImageView playButton;
        TextView currentTimeText;
        LayoutProgress progressBar;
        TextView totalTimeText;
        SwitchImageView screenModeButton;

        RelativeLayout topBar;
        TextView titleText;
        ImageView backButton;


        ViewHolder(View rootView) {

            backButton = rootView.findViewById(R.id.back_button);
            titleText = rootView.findViewById(R.id.title_text);
            topBar = rootView.findViewById(R.id.top_bar);

            // lockLayer
            lockLayer = rootView.findViewById(R.id.lock_layer);

            // bottombar
            bottomBar = rootView.findViewById(R.id.bottom_bar);
            playButton = rootView.findViewById(R.id.play_button);
            currentTimeText = rootView.findViewById(R.id.current_time_text);
            progressBar = rootView.findViewById(R.id.progress_bar);
            totalTimeText = rootView.findViewById(R.id.total_time_text);
            screenModeButton = rootView.findViewById(R.id.screen_mode_button);

            // gestureLayer
            gestureLayer = rootView.findViewById(R.id.gesture_layer);

            // topLayer
            topLayer = rootView.findViewById(R.id.top_layer);
            closeButton = rootView.findViewById(R.id.close_button);
            titleView = rootView.findViewById(R.id.title_view);
            lockButton= rootView.findViewById(R.id.lock_button);

            // center status
            statusView = rootView.findViewById(R.id.status_view);
        }
    }

    /**
     * Receives every touch event that reaches the controller's onTouchEvent; the returned boolean
     * is not read there.
     */
    public interface OnProxyTouchListener {
        boolean onProxyTouch(MotionEvent e);
    }
}
