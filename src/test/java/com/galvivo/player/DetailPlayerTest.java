/*
 * Covers the detail player end to end against the stub server: opening a drama, switching
 * episodes, resuming a saved position, the guest and free-preview limits, the play and pause ads,
 * and touch delivery. setUp starts the server, prepares media and reports a Wi-Fi connection. Each
 * test then logs in or stays a guest and opens a drama through open, which replays the intent that
 * startWithMovie recorded on the host. play advances the main looper's clock, so playback time, ad
 * countdowns and preview limits pass without real waiting. close clears the controller, so
 * tearDown's call after a test that already closed does nothing.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.login;
import static com.galvivo.player.PlayerTestSupport.mediaOfLength;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galvivo.adv.views.AdvPlayView;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.player.views.LayoutTouch;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.web.WebTestSupport;

import com.galvivo.global.GlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DetailPlayerTest {
    private StubServer server;
    private ActivityController<ActivityDetailPlayer> controller;
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = PlayerTestSupport.host();
        server = StubServer.start();
        mediaOfLength(120000);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        close();
        server.shutdown();
    }

    private void close() {
        if (controller != null) {
            // Nulling the controller makes a later call a no-op, which lets a test close the page
            // and reopen it.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Opens a drama the way the app does, through ActivityDetailPlayer.startWithMovie. */
    private ActivityDetailPlayer open(int dramaId) {
        ActivityDetailPlayer.startWithMovie(host, dramaId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityDetailPlayer.class, intent).setup();
        return controller.get();
    }

    private static int status(ActivityDetailPlayer activity) {
        // The tests compare this status with 3 when they expect playback, and with 4 after a pause
        // click.
        return activity.getVideoPlayer().getCoreVideoPlayer().getStatus();
    }

    private static void play(long ms) {
        // Idles the main looper for the given span of its clock and runs every task posted within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void openingADramaPlaysItsFirstEpisodeAndSwitchingPlaysTheOther() throws Exception {
        login("demo", "123456");
        ActivityDetailPlayer activity = open(201);
        waitFor(() -> activity.getCurrentVideo() != null && status(activity) == 3);
        DramaVideosBean first = activity.getCurrentVideo();
        // The player's URL must match the current episode's path, both before and after the
        // switch.
        assertEquals(first.getPath(), activity.getVideoPlayer().getCurrentUrl());

        // the episode grid of the detail page offers the other episodes
        RecyclerView grid = activity.findViewById(R.id.cU).findViewById(R.id.episode_list);
        waitFor(() -> grid.getChildCount() > 1);
        // Child 1 is the second cell; the wait above makes sure the grid holds more than one.
        grid.getChildAt(1).performClick();
        // Compares by reference: the wait ends once the activity holds a different episode object
        // and the status is 3 again.
        waitFor(() -> activity.getCurrentVideo() != first && status(activity) == 3);
        assertNotEquals(first.getPath(), activity.getCurrentVideo().getPath());
        assertEquals(activity.getCurrentVideo().getPath(), activity.getVideoPlayer().getCurrentUrl());
    }

    @Test
    public void thePlayPositionIsSavedAndResumed() throws Exception {
        login("demo", "123456");
        ActivityDetailPlayer activity = open(101);
        waitFor(() -> status(activity) == 3);
        play(20000);
        int position = activity.getVideoPlayer().getCoreVideoPlayer().getCurrentPosition();
        // After 20000 ms of looper time the position must reach at least 15000, which leaves slack
        // for start-up.
        assertTrue(position >= 15000);
        close();
        // Waits briefly after closing before the same drama is reopened.
        Thread.sleep(300);

        ActivityDetailPlayer again = open(101);
        // The resume check allows a 1000 ms gap: a saved 20000 passes once the new player reports
        // 19000 or more.
        waitFor(() -> status(again) == 3 && again.getVideoPlayer().getCoreVideoPlayer().getCurrentPosition() >= position - 1000);
    }

    @Test
    public void aGuestWithoutPointsCannotWatch() throws Exception {
        // No login here, so the page opens as a guest.
        ActivityDetailPlayer activity = open(101);
        waitFor(() -> activity.getCurrentVideo() != null && activity.findViewById(R.id.player_tips_card).isShown());
        play(3000);
        // Even after 3000 ms of looper time the player must not have reached status 3.
        assertNotEquals(3, status(activity));
    }

    @Test
    public void theFreePreviewEndsForAFreeUser() throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        GlobalConfig.getInstance().loadConfig(() -> loaded.set(true)); // as the splash does: the free-watch rule is config
        waitFor(loaded::get);
        // Seeds a balance of 20 points; once playback starts, the assertion expects the balance to
        // have dropped below 20.
        SPTools.getInstance().putInt(SPConst.KEY_POINT_BALANCE, 20);
        ActivityDetailPlayer activity = open(103);
        waitFor(() -> activity.getCurrentVideo() != null);
        play(6000); // a guest gets the config's play ad first: it counts down 5 s
        waitFor(() -> status(activity) == 3);
        assertTrue(SPTools.getInstance().getInt(SPConst.KEY_POINT_BALANCE, 0) < 20);
        // Advances 70000 ms, after which the tips card for free users is expected to show and the
        // status to leave 3.
        play(70000);
        waitFor(() -> activity.findViewById(R.id.player_tips_free_card).isShown());
        assertNotEquals(3, status(activity));
    }

    @Test
    public void aUserWhoseLevelGetsAdsSeesThePlayAdCountDownAndSkipsItAndAPauseShowsThePauseAd() throws Exception {
        WebTestSupport.loadConfig();
        login("vip", "654321");
        ActivityDetailPlayer activity = open(201);
        AdvPlayView ad = PlayerTestSupport.ofType(activity.getWindow().getDecorView(), AdvPlayView.class);
        waitFor(ad::isShown);
        TextView countdown = ad.findViewById(com.galvivo.adv.R.id.countdown_text);
        assertEquals("跳过", ((TextView) ad.findViewById(com.galvivo.adv.R.id.skip_text)).getText().toString());
        // The countdown reads as a number with an S suffix: a reading of 5S gives left 5, and one
        // second later the text must read 4S.
        int left = Integer.parseInt(countdown.getText().toString().replace("S", ""));
        play(1000);
        assertEquals((left - 1) + "S", countdown.getText().toString());
        assertNotEquals(3, status(activity));

        ad.findViewById(com.galvivo.adv.R.id.close_layout).performClick();
        // Clicking the close layout must hide the ad at once; playback then starts.
        assertFalse(ad.isShown());
        waitFor(() -> status(activity) == 3);

        // the play/pause button: a pause shows the pause ad, playing again hides it
        View pauseAd = activity.findViewById(R.id.adv_pause_view);
        assertFalse(pauseAd.isShown());
        View playPause = activity.getVideoPlayer().findViewById(com.galvivo.player.R.id.K);
        playPause.performClick();
        waitFor(() -> status(activity) == 4 && pauseAd.isShown());
        Thread.sleep(250); // the controller drops a click within 200 ms (wall clock) of the last one
        playPause.performClick();
        waitFor(() -> status(activity) == 3 && !pauseAd.isShown());
    }

    @Test
    public void aTapOnTheMiddleOfTheVideoReachesThePlayersGestureLayer() throws Exception {
        login("demo", "123456");
        ActivityDetailPlayer activity = open(201);
        waitFor(() -> status(activity) == 3);
        View video = activity.getVideoPlayer();
        AtomicBoolean touched = new AtomicBoolean();
        PlayerTestSupport.ofType(video, LayoutTouch.class).setOnTouchListener((v, event) -> {
            touched.set(true);
            // Returning false leaves the event unconsumed, so the layer's own handling still runs.
            return false;
        });
        int[] at = new int[2];
        video.getLocationInWindow(at);
        // Sends a down event and then an up event, each stamped with the current uptime.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // Window location plus half the size: a player at (0, 100) that is 400 by 200 gets the
            // touch at (200, 200).
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + video.getWidth() / 2f, at[1] + video.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event); // through the window, as a finger
            event.recycle();
        }
        // Gives posted work half a second before the check that the listener saw an event.
        play(500);
        assertTrue(touched.get());
    }
}
