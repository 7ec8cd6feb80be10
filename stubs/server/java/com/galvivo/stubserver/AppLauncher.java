// Starts the app in Robolectric against the back-end stand-in and prints each activity it reaches (ActivityWelcome -> ActivityTab). Run: mvn test -Dtest=AppLauncher (not part of a plain `mvn test`).
package com.galvivo.stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final String START = "com.galvivo.ActivityWelcome", GOAL = "com.galvivo.ActivityTab";

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("AppLauncher: server stand-in at " + server.host() + "/");
        String reached = START;
        try {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(START)).setup().get();
            System.out.println("AppLauncher: started " + START + " (application " + RuntimeEnvironment.getApplication().getClass().getName() + ")");
            long end = System.currentTimeMillis() + 30_000;
            while (!reached.equals(GOAL) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(50);
                    continue;
                }
                reached = next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName();
                System.out.println("AppLauncher: reached " + reached);
                if (next.getComponent() != null)
                    activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(reached), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("AppLauncher: now showing " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        } finally {
            server.shutdown();
        }
        assertEquals(GOAL, reached);
    }
}
