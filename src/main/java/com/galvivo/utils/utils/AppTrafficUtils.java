package com.galvivo.utils.utils;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

/**
 * The app's download speed, from the bytes it received since the last call.
 */
public class AppTrafficUtils {

    private static final AppTrafficUtils instance = new AppTrafficUtils();
    private long lastBytes = -1;
    private long lastTime;

    public static AppTrafficUtils getInstance() {
        return instance;
    }

    /** Bytes received per second since the last call; 0 on the first call. */
    public synchronized long getNetSpeed() {
        long bytes = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastBytes >= 0 && bytes >= lastBytes && now > lastTime) {
            speed = (bytes - lastBytes) * 1000 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        return speed;
    }
}
