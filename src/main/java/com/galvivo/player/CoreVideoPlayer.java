/*
 * Wraps an IjkVideoView from layout_core_video_player and exposes play, pause, seek, stop and
 * query calls that forward to it. currentUrl remembers the last path that was set, so playUrl and
 * playWithSeek ignore a repeat request for the same URL; stop and release clear it so that URL can
 * be loaded again. shouldResume makes the first resumePlayback after initView do nothing but arm
 * the flag, and later calls resume the view; setShouldResume lets callers reset it. Background
 * play is switched off in the shared IjkSettings when the view is built, and switchPlayer writes
 * the engine type into those same shared settings.
 */
package com.galvivo.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.utils.debug.DLog;

import tv.danmaku.ijk.views.IjkSettings;
import tv.danmaku.ijk.views.IjkVideoView;

/**
 * 视频播放器
 **/
public class CoreVideoPlayer extends BaseLayout {

    private ViewHolder vHolder;
    /**
     * False until the first resumePlayback call; see resumePlayback.
     */
    private boolean shouldResume = false;
    /**
     * Starts empty and becomes null after stop or release, which is why both URL checks test for
     * null before calling equals.
     */
    private String currentUrl = "";
    private String logTag = "CoreVideoPlayer";
    private int pendingSeek = 0;

    public CoreVideoPlayer(Context context) {
        super(context);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_core_video_player;
    }

    @Override
    protected void initView(View rootView) {
        // Every other method goes through vHolder, so none may run before initView has set it.
        vHolder = new ViewHolder(this);
        // 关闭后台播放
        IjkSettings.getInstance().setEnableBackgroundPlay(false);
        vHolder.videoView.initVideoView(getContext());
        vHolder.videoView.setHudView(vHolder.hudView);
        // The HUD table is shown only when the shared settings enable it.
        vHolder.hudView.setVisibility(IjkSettings.getInstance().isEnableHubView() ? View.VISIBLE : View.GONE);
        // Resets the flag so that the first resumePlayback after a rebuild only arms it.
        shouldResume = false;
        DLog.d(logTag, "initView");
        // Speed starts at 1x each time the view is built.
        setSpeed(1f);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void resumePlayback() {
        DLog.d(logTag, "onResume mShouldResume=" + shouldResume);
        // Example: after initView, a first resumePlayback sets the flag to true without resuming,
        // and a second one calls videoView.resume. setShouldResume(false) restores the first-call
        // behaviour.
        if (shouldResume) {
            vHolder.videoView.resume();
        } else {
            shouldResume = true;
        }
    }

    public void setShouldResume(boolean shouldResume) {
        this.shouldResume = shouldResume;
    }

    public void destroy() {
        DLog.d(logTag, "onDestroy");
        // Same as release, plus one extra log line.
        release();
    }

    public void pausePlayback() {
        DLog.d(logTag, "onPause");
        // If background play is enabled on the view, the video enters background mode instead of
        // pausing. initView turns this off in the shared settings.
        if (vHolder.videoView.isBackgroundPlayEnabled()) {
            vHolder.videoView.enterBackground();
        } else {
            vHolder.videoView.pause();
        }
    }

    /**
     * 播放并seek
     */
    public void playWithSeek(String url, int seek) {
        DLog.d(logTag, "safePlay:" + url + " seekTo=" + seek);
        // A repeat of the current URL returns early, so its seek is dropped too: playWithSeek(u,
        // 5000) while u is current does not jump to 5000.
        if (currentUrl != null && currentUrl.equals(url)) {
            DLog.d(logTag, "safePlay:" + url + " 该链接正在播放中");
            return;
        }
        currentUrl = url;
        // An existing player is paused and reset before the new path is set, so the old stream
        // stops first.
        if (null != vHolder.videoView.getMediaPlayer()) {
            vHolder.videoView.getMediaPlayer().pause();
            vHolder.videoView.getMediaPlayer().reset();
        }
        vHolder.videoView.setVideoPath(url);
        vHolder.videoView.start();

        // Values of 0 or below, such as the -1 from playUrlFromStart, trigger no seek.
        pendingSeek = seek;
        if (pendingSeek > 0) {
            // The seek is issued right after start, without waiting for the stream to be prepared.
            vHolder.videoView.seekTo(pendingSeek);
        }
    }

    /**
     * 立即播放URL
     */
    public void playUrl(String url) {
        // 如果存在播放Url
        if (currentUrl != null && currentUrl.equals(url)) {
            DLog.d(logTag, "safePlay:" + url + " 该链接正在播放中");
            return;
        }
        currentUrl = url;
        if (null != vHolder.videoView.getMediaPlayer()) {
            vHolder.videoView.getMediaPlayer().pause();
            vHolder.videoView.getMediaPlayer().reset();
        }
        // Unlike playWithSeek, this only loads the path and does not start it;
        // HiveVideoPlayer.playAndStart calls start afterwards.
        vHolder.videoView.setVideoPath(url);
    }

    /**
     * 停止播放并清除当前链接
     */
    public void stop() {
        DLog.d(logTag, "safeStop");
        // Clearing currentUrl afterwards lets the next playUrl with the same URL load again
        // instead of returning early.
        vHolder.videoView.stopPlayback();
        vHolder.videoView.stopBackgroundPlay();
        currentUrl = null;
    }

    public void playUrlFromStart(String url) {
        DLog.d(logTag, "safePlay");
        // Goes through playWithSeek, so it also starts playback and ignores a URL that is already
        // current.
        playWithSeek(url, -1);
    }

    public void pause2() {
        DLog.d(logTag, "safePause");
        vHolder.videoView.pause();
    }

    public void resume() {
        DLog.d(logTag, "safeResume");
        vHolder.videoView.resume();
    }

    public void release() {
        DLog.d(logTag, "safeRelease");
        // Same steps as stop in the opposite order; shouldResume is left as it is.
        vHolder.videoView.stopBackgroundPlay();
        vHolder.videoView.stopPlayback();
        currentUrl = null;
    }

    /**
     * msec is in milliseconds, the same unit getCurrentPosition returns.
     */
    public void seekTo(int msec) {
        DLog.d(logTag, "safeSeekTo sec=" + msec);
        vHolder.videoView.seekTo(msec);
    }

    public void start() {
        DLog.d(logTag, "safeStart");
        vHolder.videoView.start();
    }

    public void setAspectRatio(int aspectRatio) {
        DLog.d(logTag, "toggleAspectRatio aspect=" + aspectRatio);
        vHolder.videoView.toggleAspectRatio(aspectRatio);
    }

    /**
     * 切换播放器
     *
     * @param playerType 播放器内核类型
     */
    public void switchPlayer(int playerType) {
        DLog.d(logTag, "togglePlayer");
        // The engine type goes into the shared IjkSettings before togglePlayer, so any other
        // reader of those settings sees it too. An error from the switch is only printed.
        IjkSettings.getInstance().mPlayer = playerType;
        try {
            vHolder.videoView.togglePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放速度
     */
    public void setSpeed(float speed) {
        vHolder.videoView.setSpeed(speed);
    }

    /**
     * 获取当前位置
     * 单位毫秒
     */
    public int getCurrentPosition() {
        return vHolder.videoView.getCurrentPosition();
    }

    /**
     * 获取当前缓存进度
     */
    public float getBufferPercentage() {
        return vHolder.videoView.getBufferPercentage();
    }

    /**
     * 获取播放器状态
     */
    public int getStatus() {
        return vHolder.videoView.getCurrentState();
    }

    /**
     * 获取总时长
     */
    public int getDuration() {
        return vHolder.videoView.getDuration();
    }

    /**
     * 获取Tcp速度
     */
    public long getTcpSpeed2() {
        // Returns 0 when the view has no IjkMediaPlayer instance.
        if (vHolder.videoView.getIjkMediaPlayer() == null) {
            return 0;
        }
        return vHolder.videoView.getIjkMediaPlayer().getTcpSpeed();
    }

    /**
     * 获取播放view
     */
    public IjkVideoView getVideoView() {
        return vHolder.videoView;
    }

    /**
     * Returns the same view as getVideoView.
     */
    public IjkVideoView getPlayerView() {
        return vHolder.videoView;
    }

    /**
     * Filled once in initView from this layout's ids.
     */
    static class ViewHolder {
        IjkVideoView videoView;
        TableLayout hudView;

        ViewHolder(View view) {
            videoView = view.findViewById(R.id.video_view);
            hudView = view.findViewById(R.id.hud_view);
        }
    }
}
