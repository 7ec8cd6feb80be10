/*
 * Builds a smaller playback control overlay with the same listener and IPlayerController contract
 * as PlayerControllerImpl, but without the next, more, cast and lock/volume widgets, and with
 * touch turned off on the gesture layer. Clicks and progress drags go out to the
 * OnControllerListener, while player state comes in through setProgressInfo, setLocked,
 * setVisibility and setSeekable. The lock button doubles as play/pause, and its visibility is tied
 * to the bottom panel: it is hidden whenever that panel is shown or loading is active. WorkHandler
 * hides the controls five seconds after they are shown, and initView must run before the other
 * methods.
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
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

public class PlayerControllerSampleImpl extends BaseLayout implements View.OnClickListener, IPlayerController, LayoutLockVolume.OnViewClickListener, LayoutProgress.OnProgressChanged, LayoutTouch.GestureListener {
    /**
     * Mirrors the lock button's selected and checked state; onClick flips it after choosing
     * between pause and play.
     */
    private boolean lockState = true;
    /**
     * Compared in setControlsVisible so that repeating the current value does nothing.
     */
    private boolean controlsVisible = true;
    private float seekFraction = 0f;
    /**
     * Last mode from setMode; mode 1 checks the screen-mode button and hides the back button.
     */
    private int screenMode = 1;

    /**
     * Time of the last accepted click, used for the 200 ms debounce.
     */
    private long lastClickTime;
    private OnControllerListener listener;

    public ViewHolder viewHolder;
    private WorkHandler workHandler;

    /**
     * Widget references looked up once; bottomLayout here decides whether the lock button may be
     * shown.
     */
    public static class ViewHolder {
        RelativeLayout rootBar;
        FrameLayout controlsContainer;
        FrameLayout bottomBarContainer;
        RelativeLayout topBar;
        LinearLayout bottomLayout;
        ImageView backButton;
        TextView titleButton;
        TextView netSpeedText;
        SwitchImageView lockButton;
        TextView titleText;
        TextView seekPositionText;
        TextView durationText;
        LayoutProgress progressBar;
        SwitchImageView screenModeButton;
        LayoutTouch gestureLayer;
        View loadingView;

        ViewHolder(View view) {
            gestureLayer = view.findViewById(R.id.s);
            backButton = view.findViewById(R.id.J);
            netSpeedText = view.findViewById(R.id.X);
            bottomLayout = view.findViewById(R.id.H);
            lockButton = view.findViewById(R.id.K);
            topBar = view.findViewById(R.id.B);
            titleText = view.findViewById(R.id.N);
            bottomBarContainer = view.findViewById(R.id.G);
            seekPositionText = view.findViewById(R.id.Y);
            progressBar = view.findViewById(R.id.O);
            durationText = view.findViewById(R.id.Z);
            screenModeButton = view.findViewById(R.id.j);
            controlsContainer = view.findViewById(R.id.q);
            rootBar = view.findViewById(R.id.F);
            titleButton = view.findViewById(R.id.ab);
            loadingView = view.findViewById(R.id.M);
        }
    }

    /**
     * Delivers the delayed auto-hide. It holds the controller only weakly, so a queued message
     * neither keeps the view alive nor runs after the controller is collected.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerControllerSampleImpl> controllerRef;

        public WorkHandler(PlayerControllerSampleImpl listener) {
            controllerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (controllerRef != null && controllerRef.get() != null)
                controllerRef.get().handleDelayedMessage(msg);
        }
    }

    public PlayerControllerSampleImpl(Context context) {
        super(context);
    }

    public PlayerControllerSampleImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerSampleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.l;
    }

    @Override
    protected void initView(View view) {
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(view);
        viewHolder.titleButton.setOnClickListener(this);
        viewHolder.lockButton.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.screenModeButton.setOnClickListener(this);
        viewHolder.progressBar.setOnProgressChanged(this);
        // Touch handling on the gesture layer is switched off, while its listener is still
        // registered.
        viewHolder.gestureLayer.setTouchEnabled(false);
        viewHolder.gestureLayer.setGestureListener(this);
        // controlsVisible starts true, so this call returns at once: no auto-hide is queued and
        // the lock button keeps its inflated visibility.
        setControlsVisible(true);
        setMode(1);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 200 ms of the last accepted one are dropped without moving lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 200) return;
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.J && listener != null) listener.onBackClick(v);
        if (v.getId() == R.id.ab && listener != null) listener.onFloatClick(v);
        if (v.getId() == R.id.k && listener != null) listener.onMoreClick(v);
        // When selected, the click asks for pause, otherwise for play; setSeekable(!lockState)
        // then flips the button, so the next click asks for the opposite.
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
        if (listener != null) listener.onProgressChanged(viewHolder.progressBar, type, progress);
        // The listener is told first, then the bar's play progress follows the same value.
        viewHolder.progressBar.setPlayProgress(progress);
    }

    @Override
    public void setProgressInfo(float position, float bufferProgress, long duration) {
        this.seekFraction = position;
        viewHolder.progressBar.setProgress(position, bufferProgress);
        // position is a fraction of duration: 0.5 of 60000 shows the time for 30000.
        viewHolder.seekPositionText.setText(StringUtils.formatTime((long) (duration * position)));
        viewHolder.durationText.setText(StringUtils.formatTime(duration));
    }

    @Override
    public void seekTo(long speed) {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void showControls() {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public void setControlsVisible(boolean show) {
        if (controlsVisible == show) return;
        this.controlsVisible = show;
        PlayerAnimHelper.animateVisibility(viewHolder.controlsContainer, show);
        PlayerAnimHelper.animateVisibility(viewHolder.bottomBarContainer, show);
        // The lock button shows only when the controls become visible and the bottom panel is not
        // showing; in every other case, hiding included, it is removed. Example: bottomLayout
        // VISIBLE and show true leave the lock button GONE.
        if (viewHolder.bottomLayout.getVisibility() != VISIBLE && controlsVisible) {
            viewHolder.lockButton.setVisibility(VISIBLE);
        } else {
            viewHolder.lockButton.setVisibility(GONE);
        }
        // Showing restarts the five-second auto-hide by removing any queued message 1 first; a
        // message left over from before a hide ends in the early return above.
        if (show) {
            workHandler.removeMessages(1);
            workHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void setLocked(boolean isLockApp) {
        // setLocked(false) removes the panel but leaves the lock button hidden until
        // setControlsVisible next shows the controls.
        viewHolder.bottomLayout.setVisibility(isLockApp ? VISIBLE : GONE);
        if (isLockApp) viewHolder.lockButton.setVisibility(GONE);
    }

    @Override
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (viewHolder == null) return;
        viewHolder.titleText.setText(url);
    }

    @Override
    public void setMuted(boolean isMuted) {

    }

    @Override
    public void setVisibility(boolean isLoading, int state) {
        if (isLoading) {
            // Loading hides both the lock button and the bottom panel; finishing loading restores
            // neither.
            viewHolder.loadingView.setVisibility(VISIBLE);
            viewHolder.lockButton.setVisibility(GONE);
            viewHolder.bottomLayout.setVisibility(GONE);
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
    }

    @Override
    public void setDuration(long duration) {
    }

    @Override
    public void setMode(int mode) {
        this.screenMode = mode;
        viewHolder.screenModeButton.setChecked(screenMode == 1);
        // Mode 1 hides the back button; any other mode shows it.
        viewHolder.backButton.setVisibility(screenMode == 1 ? GONE : VISIBLE);
    }

    @Override
    public void setControllerListener(OnControllerListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSeekFraction(float seekFraction) {
        this.seekFraction = seekFraction;
        // Gesture seeks are reported as type 1 with the fraction; the bar itself is not moved
        // here.
        if (listener != null)
            listener.onProgressChanged(viewHolder.progressBar, 1, seekFraction);
    }

    @Override
    public void onSingleTap(boolean effective) {
        // Only an effective tap toggles the controls, which also recomputes the lock button's
        // visibility.
        if (effective) setControlsVisible(!controlsVisible);
    }

    @Override
    public int getPlayerType() {
        // Reports type 1, where PlayerControllerImpl reports 0.
        return 1;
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
    public int getPlaybackState() {
        // Returns the value last set by setMode.
        return screenMode;
    }

    @Override
    public void start() {
    }

    @Override
    public void setError(boolean error, int code) {
        // An error shows the bottom panel through setLocked, which also hides the lock button.
        setLocked(error);
    }

    @Override
    public void showPlayButton(boolean show) {
        // Showing the play button unselects the lock button, so the next click asks for play.
        setSeekable(!show);
    }

    @Override
    public void showBuffering(boolean buffering) {
        // Buffering and loading both go through setVisibility, which hides the lock button and
        // bottom panel while active.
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
        // Drops any pending auto-hide, so no message reaches this controller after release.
        workHandler.removeCallbacksAndMessages(null);
    }

    private void handleDelayedMessage(Message msg) {
        if (msg == null) return;
        // Only message 1, the auto-hide, is acted on.
        if (msg.what == 1) setControlsVisible(false);
    }

}
