package com.galvivo.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Waiting on the app's background work, signing in, and media the shadow player can play. */
final class PlayerTestSupport {

    private PlayerTestSupport() {
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static void login(String name, String password) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        UserProvider.getInstance().requestLoginByName(name, password, false, new OnHttpListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                done.set(true);
            }
        });
        waitFor(() -> done.get() && UserProvider.getInstance().isLogin());
    }

    /** A screen to start the app's screens from, as the app starts them from its own screens. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first view of the given type in the tree under root (depth first), or null. */
    static <T extends View> T ofType(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = ofType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every source plays as a video of the given length. */
    static void mediaOfLength(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
