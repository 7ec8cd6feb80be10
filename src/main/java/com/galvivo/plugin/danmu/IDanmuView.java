package com.galvivo.plugin.danmu;

/**
 * The danmu layer the player drives; implementations are Views laid over the video. Times are
 * playback positions in ms.
 */
public interface IDanmuView {
    void updateTime(int position);

    void startAt(int position);

    void onSeek();

    void pause();

    void resume();

    void release();

    void clear();

    void seekTo(int position);
}
