/*
 * Builds the full playback control overlay: it inflates a layout, binds its widgets through
 * ViewHolder, and turns clicks, progress-bar drags, lock/volume toggles and gestures into calls on
 * the registered OnControllerListener. In the other direction, the IPlayerController methods push
 * player state into the widgets: progress and times, network speed, the loading and hint panels,
 * and the play/pause state of the lock button. Controls auto-hide: each time they are shown,
 * WorkHandler is given a message that calls setControlsVisible(false) five seconds later. initView
 * must run before the other methods, since nearly every widget access goes through viewHolder, and
 * onRelease drops any queued hide message.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.galvivo.utils.utils.AppTrafficUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.views.IjkSettings;

public class PlayerControllerImpl extends BaseLayout implements View.OnClickListener, IPlayerController, LayoutLockVolume.OnViewClickListener, LayoutProgress.OnProgressChanged, LayoutTouch.GestureListener {
    /**
     * Mirrors the lock button's selected and checked state; onClick flips it after choosing
     * between pause and play.
     */
    private boolean lockState = true;
    /**
     * Last value passed to setMode; compared with 1 for the screen-mode button and returned by
     * getPlaybackState.
     */
    private int screenMode = 1;
    /**
     * Current visibility of the control panels, compared in setControlsVisible so that repeating
     * the current value does nothing.
     */
    private boolean controlsVisible = true;
    /**
     * Time of the last accepted click, used by onClick to drop clicks that arrive within 200 ms of
     * it.
     */
    private long lastClickTime;
    /**
     * Value from setDuration; while it is above zero, setProgressInfo places the progress thumb
     * from it, and the start value of -1 keeps that step off.
     */
    private long pendingSeek = -1;
    private OnControllerListener listener;
    private WorkHandler workHandler;
    private float seekFraction = 0f;
    public ViewHolder viewHolder;

    /**
     * Widget references looked up once from the inflated view, so later calls do not repeat
     * findViewById.
     */
    public static class ViewHolder {
        RelativeLayout rootBar;
        FrameLayout controlsContainer;
        FrameLayout bottomBarContainer;
        RelativeLayout topBar;

        ImageView backButton;
        TextView titleButton;
        TextView netSpeedText;
        SwitchImageView lockButton;
        ImageView moreButton;
        TextView titleText;
        ImageView downloadButton;
        TextView timeText;

        TextView seekPositionText;
        TextView durationText;
        LayoutProgress progressBar;
        SwitchImageView screenModeButton;
        ImageView nextButton;

        LayoutTouch gestureLayer;
        LayoutLockVolume volumeLock;
        LinearLayout hintLayout;

        View loadingView;

        ViewHolder(View view) {
            gestureLayer = view.findViewById(R.id.s);
            netSpeedText = view.findViewById(R.id.aa);
            timeText = view.findViewById(R.id.X);
            hintLayout = view.findViewById(R.id.H);
            topBar = view.findViewById(R.id.B);
            titleText = view.findViewById(R.id.N);
            backButton = view.findViewById(R.id.J);
            downloadButton = view.findViewById(R.id.e);
            nextButton = view.findViewById(R.id.h);
            moreButton = view.findViewById(R.id.k);
            bottomBarContainer = view.findViewById(R.id.G);
            lockButton = view.findViewById(R.id.K);
            seekPositionText = view.findViewById(R.id.Y);
            progressBar = view.findViewById(R.id.O);
            durationText = view.findViewById(R.id.Z);
            screenModeButton = view.findViewById(R.id.j);
            controlsContainer = view.findViewById(R.id.q);
            volumeLock = view.findViewById(R.id.v);
            rootBar = view.findViewById(R.id.F);
            titleButton = view.findViewById(R.id.ab);
            loadingView = view.findViewById(R.id.M);
        }
    }

    /**
     * Delivers the delayed auto-hide message. It holds the controller only through a
     * WeakReference, so a queued message does not keep the view alive, and a message that arrives
     * after the controller is collected is dropped.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerControllerImpl> controllerRef;

        public WorkHandler(PlayerControllerImpl listener) {
            controllerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (controllerRef != null && controllerRef.get() != null) controllerRef.get().handleDelayedMessage(msg);
        }
    }

    public PlayerControllerImpl(Context context) {
        super(context);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.g;
    }

    @Override
    protected void initView(View view) {
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(view);
        viewHolder.titleButton.setOnClickListener(this);
        viewHolder.lockButton.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.nextButton.setOnClickListener(this);
        viewHolder.screenModeButton.setOnClickListener(this);
        viewHolder.rootBar.setOnClickListener(this);
        viewHolder.moreButton.setOnClickListener(this);
        // This button is looked up directly instead of being kept in ViewHolder; its clicks reach
        // onCastClick.
        view.findViewById(R.id.cast_button).setOnClickListener(this);
        viewHolder.progressBar.setOnProgressChanged(this);
        viewHolder.volumeLock.setOnViewClickListener(this);
        viewHolder.gestureLayer.setGestureListener(this);
        viewHolder.titleText.requestFocus();
        // controlsVisible starts true, so this call returns at once: nothing is animated and no
        // auto-hide message is queued here.
        setControlsVisible(true);
        // Starts in mode 1, which checks the screen-mode button and passes the mode on to the
        // lock/volume layout.
        setMode(1);
    }

    @Override
    public void onClick(View v) {
        // Debounce: a click within 200 ms of the last accepted one is ignored, and an ignored
        // click does not move lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 200) return;
        lastClickTime = System.currentTimeMillis();
        // Each id is tested on its own and every branch also needs a listener; without one the
        // click is still accepted, so lastClickTime moves, but nothing is called.
        if (v.getId() == R.id.J && listener != null) listener.onBackClick(v);
        if (v.getId() == R.id.ab && listener != null) listener.onFloatClick(v);
        if (v.getId() == R.id.k && listener != null) listener.onMoreClick(v);
        if (v.getId() == R.id.cast_button && listener != null) listener.onCastClick(v);
        // When the lock button is selected, the click asks for pause, otherwise for play, and then
        // lockState and the button are flipped. Example: lockState true and button selected lead
        // to onPauseClick, then setSeekable(false) unselects it, so the next click calls
        // onPlayClick.
        if (v.getId() == R.id.K && listener != null) {
            if (viewHolder.lockButton.isSelected()) {
                listener.onPauseClick(v);
            } else {
                listener.onPlayClick(v);
            }
            setSeekable(!lockState);
        }
        if (v.getId() == R.id.j && listener != null) listener.onScreenModeClick(v);
        if (v.getId() == R.id.h && listener != null) listener.onNextClick(v);
    }

    @Override
    public void onLockChanged(View view, boolean lock) {
        if (listener != null) listener.onLockChanged(view, lock);
    }

    @Override
    public void onVolumeChanged(View view, boolean on) {
        if (listener != null) listener.onVolumeChanged(view, on);
    }

    @Override
    public void onProgressChanged(int type, float progress) {
        // The listener hears of the change first, then the bar's play progress is moved to the
        // same value.
        if (listener != null) listener.onProgressChanged(viewHolder.progressBar, type, progress);
        viewHolder.progressBar.setPlayProgress(progress);
    }

    @Override
    public void setProgressInfo(float position, float bufferProgress, long duration) {
        seekFraction = position;
        // The thumb uses a 0 to 1000 scale: pendingSeek 30000 with duration 120000 gives 250.
        if (pendingSeek > 0) viewHolder.progressBar.setThumbPosition(1000f * pendingSeek / duration);
        viewHolder.progressBar.setProgress(position, bufferProgress);
        // position is a fraction of duration: duration 120000 with position 0.25 shows the time
        // for 30000.
        viewHolder.seekPositionText.setText(StringUtils.formatTime((long) (duration * position)));
        viewHolder.durationText.setText(StringUtils.formatTime(duration));
    }

    /**
     * Only refreshes the network speed label; no seek happens here.
     */
    @Override
    public void seekTo(long speed) {
        // Player type 2 supplies the speed itself; other players use the app's traffic stats
        if (IjkSettings.getInstance().getPlayer() != 2) {
            speed = AppTrafficUtils.getInstance().getNetSpeed();
        }
        viewHolder.netSpeedText.setText(StringUtils.formatSpeed(speed, 1000L));
    }

    @Override
    public void showControls() {
        // Only dismisses the gesture layer's popups; the control panels are left as they are.
        viewHolder.gestureLayer.dismissPopups();
    }

    @Override
    public void setControlsVisible(boolean show) {
        // Returns early when nothing changes, so repeated calls neither rerun the animations nor
        // restart the hide timer.
        if (this.controlsVisible == show) return;
        this.controlsVisible = show;
        PlayerAnimHelper.animateVisibility(viewHolder.controlsContainer, show);
        PlayerAnimHelper.animateVisibility(viewHolder.bottomBarContainer, show);
        viewHolder.volumeLock.animateLockVisibility(show ? VISIBLE : GONE);
        viewHolder.volumeLock.animateVolumeVisibility(show ? VISIBLE : GONE);
        // Showing restarts the five-second countdown: any queued message 1 is removed before a new
        // one is sent, so the controls hide 5 s after the latest show. Hiding leaves a queued
        // message in place; when it fires, the early return above makes it do nothing.
        if (show) {
            workHandler.removeMessages(1);
            workHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void hideControls() {

    }

    @Override
    public void setLocked(boolean isLockApp) {
        // setError routes here, and setVisibility hides this panel again while loading.
        viewHolder.hintLayout.setVisibility(isLockApp ? VISIBLE : GONE);
    }

    @Override
    public void setUrl(String url) {
        // Empty text is ignored, and so is any call made before initView has created viewHolder.
        if (TextUtils.isEmpty(url)) return;
        if (viewHolder == null) return;
        viewHolder.titleText.setText(url);
    }

    @Override
    public void setMuted(boolean isMuted) {
        viewHolder.nextButton.setVisibility(isMuted ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(boolean isLoading, int state) {
        if (isLoading) {
            // Loading also hides the hint panel; ending loading does not bring it back.
            viewHolder.loadingView.setVisibility(VISIBLE);
            viewHolder.hintLayout.setVisibility(GONE);
        } else {
            viewHolder.loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void setSeekable(boolean seekable) {
        // Keeps lockState and the lock button's selected and checked states equal, which onClick
        // relies on to choose pause or play.
        this.lockState = seekable;
        viewHolder.lockButton.setSelected(seekable);
        viewHolder.lockButton.setChecked(seekable);
    }

    @Override
    public void setFloatEnabled(boolean enabled) {
        viewHolder.titleButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setFullScreen(boolean screen) {
        viewHolder.nextButton.setEnabled(screen);
        // A disabled next button stays visible but is dimmed to 70% alpha.
        viewHolder.nextButton.setAlpha(screen ? 1f : 0.7f);
    }

    @Override
    public void setDuration(long duration) {
        this.pendingSeek = duration;
    }

    @Override
    public void setMode(int mode) {
        this.screenMode = mode;
        viewHolder.screenModeButton.setChecked(screenMode == 1);
        viewHolder.volumeLock.setLockMode(mode);
    }

    @Override
    public void setControllerListener(OnControllerListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSeekFraction(float seekFraction) {
        this.seekFraction = seekFraction;
        // Gesture seeks are reported as type 1 with the fraction; unlike onProgressChanged, the
        // bar itself is not moved here.
        if (listener != null) listener.onProgressChanged(viewHolder.progressBar, 1, seekFraction);
    }

    @Override
    public void onSingleTap(boolean effective) {
        // Only an effective tap toggles the controls; showing them this way restarts the auto-hide
        // timer.
        if (effective) setControlsVisible(!controlsVisible);
    }

    @Override
    public void onDoubleTap() {
        if (listener != null) listener.onDoubleTap(viewHolder.gestureLayer);
    }

    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Position and duration come from the listener; without one they read 0.
        if (listener != null) return listener.getCurrentPosition();
        return 0;
    }

    @Override
    public int getDuration() {
        if (listener != null) return listener.getDuration();
        return 0;
    }

    @Override
    public void start() {

    }

    @Override
    public int getPlaybackState() {
        // Returns the value last set by setMode.
        return screenMode;
    }

    @Override
    public void setError(boolean error, int code) {
        setLocked(error);
    }

    @Override
    public void showPlayButton(boolean show) {
        // Showing the play button unselects the lock button, so the next click asks for play.
        setSeekable(!show);
    }

    @Override
    public void showBuffering(boolean buffering) {
        setVisibility(buffering, 0);
    }

    @Override
    public void showPaused(boolean paused) {
        setSeekable(!paused);
    }

    @Override
    public void setLoading(boolean loading) {
        setVisibility(loading, 0);
    }

    @Override
    public void onPause() {
        // Pausing unselects the lock button and resuming selects it, matching the pause/play
        // choice in onClick.
        setSeekable(false);
    }

    @Override
    public void onResume() {
        setSeekable(true);
    }

    @Override
    public void onRelease() {
        // Clears every queued message, including a pending auto-hide, so none reaches this
        // controller after release.
        workHandler.removeCallbacksAndMessages(null);
    }

    private void handleDelayedMessage(Message msg) {
        if (msg == null) return;
        // Only message 1, the auto-hide, is acted on.
        if (msg.what == 1) setControlsVisible(false);
    }

}
