// Starts the app in Robolectric against the back-end stand-in and prints each activity it reaches (ActivityWelcome -> ActivityTab). Run: mvn test -Dtest=AppLauncher (not part of a plain `mvn test`).
package com.galvivo.stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.bird.R;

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
            // Each started intent is followed by building that activity, until GOAL is reached or
            // 30 seconds pass; an intent without a component is only printed.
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
            if (activity instanceof FragmentActivity) {
                // taps each tab of the bottom bar once and prints the screen it shows
                ViewGroup bar = activity.findViewById(R.id.cJ);
                for (int i = 0; i < bar.getChildCount(); i++) {
                    View tab = bar.getChildAt(i);
                    tab.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(String.valueOf(tab.getTag()));
                    System.out.println("AppLauncher: tab " + tab.getTag() + " shows " + (shown == null ? "nothing" : shown.getClass().getName()));
                }
            }
            System.out.println("AppLauncher: now showing " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        } finally {
            server.shutdown();
        }
        // The assertion comes after the finally block, so the server is shut down even when the
        // walk never reaches GOAL.
        assertEquals(GOAL, reached);
    }
}
