package com.galvivo.plugin.danmu;

/**
 * Shared danmu settings of the danmu provider: which movie and episode the danmu belong to, and
 * how they are loaded and drawn.
 */
public class DanmuConfig {
    /**
     * Lanes used on screen; -1 uses every lane.
     */
    public int maxLines = -1;
    /**
     * The drama id; -1 when no movie is playing.
     */
    public int movieId = -1;
    /**
     * The episode title, the key the server stores an episode's danmu under.
     */
    public String movieKey;
    /**
     * Length in ms of the playback window loaded at once.
     */
    public long loadDuration = 60000;
    /**
     * Pixels an item moves per frame.
     */
    public float speed = 4f;
    /**
     * Text size in dp.
     */
    public int textSize = 16;
}
