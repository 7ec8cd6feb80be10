/*
 * Robolectric test helpers that let background work and main-looper posts finish before a test
 * checks its results. The config load reuses the same polling wait through its callback, static
 * singletons can be reset by reflection, and view trees can be searched by type.
 */
package com.galvivo.web;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.global.GlobalConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the web, ad and lock tests: waiting on background work while the main looper runs. */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15 s deadline is wall time. Each pass moves the looper clock 50 ms ahead and then
        // sleeps 10 ms so background threads get to run.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // One more idle runs whatever the last pass posted before the final check, and that check
        // fails the test on timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    public static void loadConfig() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        GlobalConfig.getInstance().loadConfig(() -> loaded.set(true));
        waitFor(loaded::get);
    }

    /** A process-wide singleton starts afresh, as in a new app process. */
    public static void forget(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // A null receiver only works for static fields. An instance field throws
            // NullPointerException, and a primitive one throws IllegalArgumentException.
            f.set(null, null);
        }
    }

    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Pre-order: the root comes first, then each child's matches in child order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
