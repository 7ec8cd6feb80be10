package com.galvivo.player.views.tips;

/**
 * Orientation sensor callbacks can repeat, while accelerometer callbacks fire only on change.
 */
public interface GravityDetector$GravityDetectorListener {
    void onPortrait();
    void onLandscape();
}
