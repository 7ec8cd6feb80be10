package com.galvivo.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galvivo.global.GlobalConfigModel;
import com.galvivo.update.UpdateHelper;
import com.galvivo.utils.GlobalApp;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waiting on the app's background work while its main looper runs; the network the device reports. */
final class StartSupport {

    /** Runs the main looper (its clock at about real speed) until the condition holds or 10 s pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** null: offline; otherwise connected over Wi-Fi. */
    static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) GlobalApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(!wifi ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A new app process: the cached config and the update check, which outlive a test in this JVM, start afresh. */
    static void newProcess() throws Exception {
        forget(GlobalConfigModel.class, "instance");
        forget(UpdateHelper.class, "instance");
    }

    /** Drops a process-wide singleton, so that the next use makes a new one. */
    static void forget(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private StartSupport() {
    }
}
