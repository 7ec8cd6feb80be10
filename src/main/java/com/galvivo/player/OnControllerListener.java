package com.galvivo.player;

import android.view.View;

/**
 * What the controller views report, first to PlayerAdapter and from it to the screen's own
 * listener. A click hook returns true when the listener handled it, so the adapter does not.
 */
public interface OnControllerListener {
    default void onProgressUpdate(float progress) {
    }

    /**
     * value is the fraction of the duration; action 1 (finger up) seeks.
     */
    default boolean onProgressChanged(View view, int action, float value) {
        return false;
    }

    default boolean onPauseClick(View view) {
        return false;
    }

    default boolean onPlayClick(View view) {
        return false;
    }

    default boolean onPlayPauseClick(View view) {
        return false;
    }

    default boolean onScreenModeClick(View view) {
        return false;
    }

    default boolean onCastClick(View view) {
        return false;
    }

    default boolean onBackClick(View view) {
        return false;
    }

    default boolean onFloatClick(View view) {
        return false;
    }

    default boolean onMoreClick(View view) {
        return false;
    }

    default boolean onNextClick(View view) {
        return false;
    }

    default boolean onLockScreenClick(View view) {
        return false;
    }

    default boolean onDoubleTap(View view) {
        return false;
    }

    default void onLockChanged(View view, boolean locked) {
    }

    /**
     * on is true when the sound is on.
     */
    default boolean onVolumeChanged(View view, boolean on) {
        return false;
    }

    default boolean onDanmuClick(View view, boolean on) {
        return false;
    }

    default int getCurrentPosition() {
        return 0;
    }

    default int getDuration() {
        return 0;
    }

    /**
     * Playback passed the preview limit at position (ms).
     */
    default void onPreviewEnd(int position) {
    }
}
