/*
 * Contract implemented by HiveVideoPlayer: toggling the cast view, resuming playback and exposing
 * its PlayerAdapter.
 */
package com.galvivo.player;

public interface IHiveVideoPlayer {
    void setDlnaVisible(boolean show);
    void play();
    PlayerAdapter getAdapter();
}
