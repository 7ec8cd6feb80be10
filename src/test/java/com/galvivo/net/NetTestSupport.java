/*
 * Static helpers for tests whose requests run on background threads and report back on the main
 * looper. waitFor polls a condition for up to 15 s, idling the main looper and sleeping 10 ms
 * between checks, and asserts the condition at the end. result subscribes with an OnHttpListener
 * and waits until onSuccess or onFailure has stored something.
 */
package com.galvivo.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/** Waits for the app's background requests while running the main looper. */
public final class NetTestSupport {

    private NetTestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of wall-clock time from the call.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs callbacks already posted to the main looper; the short sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and check after the loop, so a timeout ends in a failed assertion and not a
        // silent return.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** What an OnHttpListener receives from the request: the value, or the Throwable its onFailure gets. */
    @SuppressWarnings("unchecked")
    public static Object result(Flowable<?> flowable, FlowableTransformer transformer) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // compose applies the given transformer, e.g. unwrapBaseResult, before the listener
        // subscribes.
        flowable.compose(transformer).subscribe(new OnHttpListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                result.set(o);
            }

            @Override
            public boolean onFailure(Throwable e) {
                result.set(e);
                return true;
            }
        });
        // Waits for the first non-null value; if onSuccess received null, the reference would stay
        // null and waitFor would fail after 15 s.
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
