// Stand-in for the ijkplayer sample's settings: the kernel, speed and background-play choices the player code reads.
package tv.danmaku.ijk.views;

public class IjkSettings {
    private static final IjkSettings instance = new IjkSettings();

    /**
     * Decoder kernel chosen in the player menu (0, 1 or 2).
     */
    public int mPlayer = 0;
    private boolean enableBackgroundPlay;
    private float speed = 1f;

    public static IjkSettings getInstance() {
        return instance;
    }

    public int getPlayer() {
        return mPlayer;
    }

    public void setEnableBackgroundPlay(boolean enable) {
        enableBackgroundPlay = enable;
    }

    boolean isEnableBackgroundPlay() {
        return enableBackgroundPlay;
    }

    public boolean isEnableHubView() {
        return false;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
