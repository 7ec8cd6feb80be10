/*
 * Helpers for the personal-area tests: waitFor pumps Robolectric's main looper until a condition
 * holds or a deadline passes. call, loadConfig and login each start an asynchronous app operation
 * and then use waitFor to block until its callback has run. Because waitFor both idles the main
 * looper and sleeps, work posted to the main thread and replies from background threads both get a
 * chance to arrive.
 */
package com.galvivo.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.user.UserProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Flowable;

/** Waits on the app's background work and logs in / loads the config through the app's own clients. */
final class PersonalTestSupport {

    private PersonalTestSupport() {
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 15 seconds, idling the main looper and sleeping 10 ms each round so
        // background threads can deliver.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs after the loop, so waitFor(() -> true) works as a single idle; the
        // assertion fails the test if the condition never held before the deadline.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The reply of one request, waited for on the main looper (an error comes back as the Throwable). */
    static <T> Object call(Flowable<T> flowable) throws InterruptedException {
        // Either callback fills this, so the wait ends on success or on error, and the caller
        // tells them apart by checking for a Throwable.
        AtomicReference<Object> result = new AtomicReference<>();
        flowable.compose(RxTransformer.ioMainFlowable).subscribe(new OnHttpListener<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public boolean onError(Throwable e) {
                result.set(e);
                return true;
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    static void loadConfig() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        // The callback only sets the flag; waitFor idles until it has run.
        GlobalConfig.getInstance().loadConfig(() -> loaded.set(true));
        waitFor(loaded::get);
    }

    static void login(String name, String password) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        UserProvider.getInstance().requestLoginByName(name, password, false, new OnHttpListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                done.set(true);
            }
        });
        // Both the success callback and isLogin are required; a login that never calls onSuccess
        // shows up as a waitFor timeout.
        waitFor(() -> done.get() && UserProvider.getInstance().isLogin());
    }
}
