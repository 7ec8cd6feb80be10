/*
 * Checks the full-screen player's launch helper: it must pick the landscape or the portrait
 * activity, play the given URL with its title, and finish on back. Each test captures the intent
 * the helper recorded on the host and builds that activity with Robolectric. It then advances the
 * main looper by a second and waits for the player to report status 3. The portrait activity fits
 * the controller field typed for the landscape one, so it is a subclass of it.
 */
package com.galvivo.player;

import static android.os.Looper.getMainLooper;
import static com.galvivo.player.PlayerTestSupport.mediaOfLength;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.module.player.ActivityPortraitPlayer;
import com.galvivo.utils.SPTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {
    /**
     * Compared as text with the URL the player's adapter holds.
     */
    private static final String URL = "http://127.0.0.1/media/trailer.mp4";
    private Activity host;
    private ActivityController<? extends ActivityHorizontalPlayer> controller;

    @Before
    public void setUp() {
        host = PlayerTestSupport.host();
        mediaOfLength(60000);
    }

    @After
    public void tearDown() {
        // The controller stays null if a test fails before it builds the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void launchPlaysTheUrlWithItsName() throws Exception {
        ActivityHorizontalPlayer.launch(host, URL, "预告片");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // With no saved orientation, the helper starts the landscape activity.
        assertEquals(ActivityHorizontalPlayer.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ActivityHorizontalPlayer.class, intent).setup();
        HiveVideoPlayer player = controller.get().findViewById(R.id.video_player);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the parsed url plays 500 ms later
        waitFor(() -> player.getCoreVideoPlayer().getStatus() == 3);
        assertEquals(URL, player.getAdapter().url);
        assertEquals("预告片", ((TextView) player.findViewById(R.id.N)).getText().toString());

        // The back view is expected to finish the activity.
        controller.get().findViewById(R.id.iv_back).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aPortraitOrientationSavedLastOpensThePortraitPlayer() throws Exception {
        // A portrait value saved under this key is expected to make the helper start the portrait
        // activity instead.
        SPTools.getInstance().putInt("configuration_orientation", Configuration.ORIENTATION_PORTRAIT);
        ActivityHorizontalPlayer.launch(host, URL, "预告片");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityPortraitPlayer.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ActivityPortraitPlayer.class, intent).setup();
        HiveVideoPlayer player = controller.get().findViewById(R.id.video_player);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the parsed url plays 500 ms later
        waitFor(() -> player.getCoreVideoPlayer().getStatus() == 3);
    }
}
