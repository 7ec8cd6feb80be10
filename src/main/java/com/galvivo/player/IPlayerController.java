package com.galvivo.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：播放器控制器
 */
public interface IPlayerController {

    /**
     * 全屏相关
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 显示隐藏控制浮层
     */
    void setControlsVisible(boolean shouldVisible);

    /**
     * 隐藏控制浮层
     */
    void hideControls();

    /**
     * 显示控制浮层
     */
    void showControls();

    /**
     * 设置静音
     */
    void setMuted(boolean muted);

    /**
     * 设置播放器锁定状态
     */
    void setLocked(boolean locked);

    /**
     * 设置是否可以滑动
     */
    void setSeekable(boolean seekable);

    /**
     * 设置播放的url
     */
    void setUrl(String url);

    /**
     * 设置播放总时长
     */
    void setDuration(long duration);

    /**
     * 获取播放器状态
     */
    int getPlaybackState();

    /**
     * 设置播放进度和时间显示
     */
    void setProgressInfo(float progress, float buffer, long currentTime);

    /**
     * 显示浮层
     */
    void setVisibility(boolean isVisible, int fromAlpha);

    /**
     * HiveVideoPlayer casts each controller to View to add it, so implementations must be Views.
     * Its getPlayerType value of 2 marks float mode.
     */
    void setControllerListener(OnControllerListener listener);

    /**
     * 设置播放模式
     */
    void setMode(int mode);

    /**
     * 设置是否启用小窗
     */
    void setFloatEnabled(boolean enabled);

    /**
     * 播放
     */
    void start();

    void seekTo(long progress);

    /**
     * 获取控制器类型
     */
    int getPlayerType();

    /**
     * Shows or hides the playback error hint.
     */
    void setError(boolean error, int code);

    /**
     * true while playback is not running, so the play/pause button offers play.
     */
    void showPlayButton(boolean show);

    void showBuffering(boolean buffering);

    void showPaused(boolean paused);

    void setLoading(boolean loading);

    void onPause();

    void onResume();

    void onRelease();

    /**
     * Kept only in source; it declares no list of allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface PlayerType {
    }
}
