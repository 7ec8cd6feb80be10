// Stand-in for ijkplayer's kernel: an IMediaPlayer that hands playback on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    /**
     * The Android player this stand-in hands playback on to.
     */
    public final MediaPlayer player = new MediaPlayer();
    private long lastRxBytes = -1;
    private long lastRxTime;
    private long tcpSpeed;

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * Bytes per second this app received since the previous call.
     */
    public long getTcpSpeed() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        if (lastRxBytes >= 0 && rx >= lastRxBytes && now > lastRxTime) {
            tcpSpeed = (rx - lastRxBytes) * 1000 / (now - lastRxTime);
        }
        lastRxBytes = rx;
        lastRxTime = now;
        return tcpSpeed;
    }
}
