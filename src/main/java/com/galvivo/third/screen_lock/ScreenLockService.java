/*
 * Watches the screen-lock state and brings up a lock-screen activity each time the screen goes
 * from unlocked to locked. A timer polls `ScreenLockHelper` every second. When it sees that change
 * while the feature is enabled and the activity is not in front, it posts message -1 to a handler
 * on its own thread. That handler starts the activity with the `am` shell command and falls back
 * to an Intent. `startLockService` picks the activity class and then either starts this service
 * or, below KitKat, only registers the broadcast receiver for screen, user-present and battery
 * events.
 */
package com.galvivo.third.screen_lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.ShellUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenLockService extends Service {

    /**
     * These are static so that the static `registerScreenReceiver` works with no service instance,
     * and so that `onDestroy` unregisters the same receiver object.
     */
    private static ScreenLockReceiver receiver;
    private static IntentFilter intentFilter;
    /**
     * The shell command and the Intent fallback both start this class, and `startLockService`
     * replaces it.
     */
    private static Class activityClass = ScreenLockActivity.class;

    Handler handler;
    private HandlerThread handlerThread;
    /**
     * This is the last lock state the timer saw. It is compared on every tick so that only the
     * change from unlocked to locked posts a launch.
     */
    boolean locked;
    private Timer timer;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // While the feature is disabled the state is not tracked at all.
            if (!ScreenLockHelper.isEnabled()) return;
            if (locked == ScreenLockHelper.isScreenLocked()) {
                return;
            }
            // The flag flips even when the lock is not allowed. In that case the activity is not
            // retried until the next unlock and lock. For example, false with the screen now
            // locked gives true and posts -1, and later ticks that still read locked return early.
            locked = !locked;
            if (locked) {
                if (!isLockAllowed()) return;
                // Clearing first leaves at most one pending launch message in the queue.
                handler.removeMessages(-1);
                handler.sendEmptyMessage(-1);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is initialised before `isScreenLocked` is read below.
        ScreenLockHelper.init();
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        registerScreenReceiver();
        // The flag starts at the current state, so a screen that is already locked when the
        // service starts does not trigger a launch.
        locked = ScreenLockHelper.isScreenLocked();
        timer = new Timer();
        // The first run is one second after scheduling and then every second, on the Timer's own
        // thread.
        timer.schedule(timerTask, 1000, 1000);

        // The looper belongs to `handlerThread`, so the shell command runs off the main thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case -1:
                        // This skips the launch if the lock activity already reports itself in
                        // front.
                        if (ScreenLockActivity.foreground) break;
                        // The activity is launched through the am shell command; any throw or
                        // failed run falls back to an Intent start.
                        try {
                            String command = buildStartCommand();
                            ShellUtils.CommandResult result = ShellUtils.execCommand(command, false);
                            DLog.e("ScreenLockService", "thread=" + Thread.currentThread().getName() + " result=" + result.result + " successMsg=" + result.successMsg + " errorMsg=" + result.errorMsg);
                            // A run counts as failed on a non-zero exit code or on any error
                            // output.
                            if (result.result != 0 || !TextUtils.isEmpty(result.errorMsg)) {
                                showLockActivity();
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                            showLockActivity();
                        }
                        break;
                }
            }
        };
    }

    final String buildStartCommand() {
        // For the default class this gives "am start --user '0'
        // <package>/com.galvivo.third.screen_lock.ScreenLockActivity".
        return "am start --user '0' " + getBaseContext().getPackageName() + "/" + activityClass.getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters from the same application context that `registerScreenReceiver` used.
        GlobalApp.context.unregisterReceiver(receiver);
        if (timer != null)
            timer.cancel();
        // Quitting the thread stops the handler, and any launch messages still pending are
        // discarded.
        handlerThread.quit();
    }

    public static void registerScreenReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        receiver = new ScreenLockReceiver();
        GlobalApp.context.registerReceiver(receiver, intentFilter);
    }

    public static void startLockService(Class activityClass) {
        try {
            ScreenLockService.activityClass = activityClass;
            // Below KitKat only the receiver is registered, so no timer polling or shell launch
            // takes place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                registerScreenReceiver();
            } else {
                Intent intent = new Intent(GlobalApp.context, ScreenLockService.class);
                GlobalApp.context.startService(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer task and `showLockActivity` both use this check.
     */
    static boolean isLockAllowed() {
        return !ScreenLockActivity.foreground && ScreenLockHelper.isEnabled();
    }

    public static void showLockActivity() {
        if (!isLockAllowed()) {
            return;
        }
        Intent intent = new Intent(GlobalApp.context, activityClass);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApp.context.startActivity(intent);
    }

}
