package com.galvivo.danmu.contract;

/**
 * Loads, sends and times the danmu of the playing episode. Times are playback positions in ms.
 */
public interface IDanmuPresenter {
    void loadDanmu(long currentTime);

    void sendDanmu(String text, int time);

    void sendLocalDanmu(String text, int color);

    void setEnabled(boolean enable);

    void onProgress(long currentTime);

    void clearDanmu();

    void resumeDanmu();

    void pauseDanmu();

    void release();
}
