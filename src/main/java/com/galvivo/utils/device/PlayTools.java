/*
 * Reads and sets the media volume, the music stream, through the AudioManager.
 */
package com.galvivo.utils.device;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's media volume.
 */
public class PlayTools {

    public static int getVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Clamped to 0..max.
     */
    public static void setVolume(Context context, int volume) {
        int max = getMaxVolume(context);
        // With a max of 15, a request of 20 sets 15 and a request of -3 sets 0. Flags of 0 show no
        // volume panel and play no sound.
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
