/*
 * Tests casting end to end under Robolectric: a video is opened in ActivityHorizontalPlayer or
 * handed to ICastProvider, CastActivity lists the one renderer it finds, and clicking that
 * renderer must leave StandInRenderer playing the given URI. Most tests go through castFromPlayer
 * and pickTheRenderer, which store both activity controllers in fields so tearDown can close them.
 * The renderer's transport state, time, volume and mute flag are checked through waitFor, which
 * idles the main looper and sleeps until the condition holds or 15 s pass. setUp must run first so
 * that binding to the UPnP service reaches a real service instance.
 */
package com.galvivo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.utils.StringUtils;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Cast to a TV: the player's cast button, the device picker, the stand-in renderer and the cast controller. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * The URI the renderer must report after a cast started from the player; the picker-only test
     * passes it as well.
     */
    private static final String URL = "http://127.0.0.1/media/trailer.mp4";
    /**
     * The renderer instance whose transport state, relative time, volume and mute flag the
     * assertions read.
     */
    private final StandInRenderer tv = StandInRenderer.get();
    /**
     * Kept in fields so tearDown can destroy whichever screens a test built; each stays null when
     * a test never builds that screen.
     */
    private ActivityController<? extends ActivityHorizontalPlayer> playerScreen;
    private ActivityController<CastActivity> picker;

    @Before
    public void setUp() {
        // Android hands the bound service's binder to the app; Robolectric needs to be told which.
        Application app = RuntimeEnvironment.getApplication();
        // A service instance built by Robolectric; its onBind result becomes the binder returned
        // to any bindService call that uses this intent.
        AndroidUpnpServiceImpl service = Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AndroidUpnpServiceImpl.class),
                new ComponentName(app, AndroidUpnpServiceImpl.class), service.onBind(null));
        // Every media source reports a duration of 120000 ms (120 s) and no preparation delay, and
        // the seek test's halfway point of 60 s depends on that length.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    @After
    public void tearDown() {
        // The picker is closed before the player screen, and each controller goes through pause,
        // stop and destroy in lifecycle order.
        if (picker != null) picker.pause().stop().destroy();
        if (playerScreen != null) playerScreen.pause().stop().destroy();
    }

    @Test
    public void theCastButtonListsTheRendererAndPickingItPlaysTheVideoThere() throws Exception {
        // castFromPlayer has already waited for PLAYING, so these checks add the URI, the title in
        // the metadata and the device name shown in the player's cast controls.
        HiveVideoPlayer player = castFromPlayer();

        assertEquals(URL, tv.getUri());
        assertTrue(tv.getMetadata().contains("<dc:title>预告片</dc:title>"));
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());
        assertTrue(player.isDlnaVisible());
        View controls = player.findViewById(R.id.dlna_controller_view);
        assertEquals("Living Room TV", ((TextView) controls.findViewById(R.id.ac)).getText().toString());
    }

    @Test
    public void pauseSeekAndStopOnTheCastControllerReachTheRenderer() throws Exception {
        HiveVideoPlayer player = castFromPlayer();
        View controls = player.findViewById(R.id.dlna_controller_view);
        ImageView playPause = controls.findViewById(R.id.o);

        // Each click toggles playback: the first must deselect playPause and pause the renderer,
        // and the second must select it again and bring back PLAYING.
        playPause.performClick();
        waitFor(() -> !playPause.isSelected());
        assertEquals(StandInRenderer.PAUSED_PLAYBACK, tv.getTransportState());
        playPause.performClick();
        waitFor(playPause::isSelected);
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());

        // a release at the middle of the bar seeks to half of the 120 s video
        View bar = controls.findViewById(R.id.T);
        // Down time and event time are the same instant, and only an ACTION_UP is sent, at x =
        // width / 2 and y = 1. With the 120 s length, half the width maps to 60 s, which is
        // checked as relTime 60 and as the text formatted from 60000 ms.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        waitFor(() -> tv.getRelTime() == 60);
        assertEquals(StringUtils.formatDuration(60000), ((TextView) controls.findViewById(R.id.ae)).getText().toString());
        assertEquals(View.VISIBLE, controls.findViewById(R.id.E).getVisibility());

        // After this click the renderer must reach STOPPED and the player must hide its cast
        // controller.
        controls.findViewById(R.id.m).performClick();
        waitFor(() -> StandInRenderer.STOPPED.equals(tv.getTransportState()));
        assertFalse(player.isDlnaVisible());
    }

    @Test
    public void aLocalFileIsServedToTheRendererAndStartsAtTheGivenPosition() throws Exception {
        // The file is placed in the download directory because the check further down requires a
        // temp file outside that directory to get 404.
        File video = File.createTempFile("clip", ".mp4", new File(BaseConst.getDownloadDir()));
        byte[] bytes = new byte[200000];
        // Each byte is (i * 31) mod 256, so values change with position and most wrong range
        // offsets would return a different first byte.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        Files.write(video.toPath(), bytes);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the picker through the provider with a start position of 30000 ms, which the
        // renderer must later report as a relative time of 30 s.
        ComponentManager.getInstance().getProvider(ICastProvider.class).startActivity(host, video.getPath(), "clip", 30000);
        pickTheRenderer(shadowOf(host).getNextStartedActivity());

        assertTrue(tv.getUri().startsWith("http://"));
        // The renderer receives the app's local HTTP URL for the file, which must equal the URL
        // that getPlayUrl builds.
        assertEquals(com.galvivo.cast.Utils.Utils.getPlayUrl(video.getPath()), tv.getUri());
        HttpURLConnection get = (HttpURLConnection) new URL(tv.getUri()).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals(bytes.length, read(get.getInputStream()).length);
        // a TV seeks with byte ranges
        HttpURLConnection range = (HttpURLConnection) new URL(tv.getUri()).openConnection();
        // The range 100000 to 100009 is inclusive, so it covers 10 bytes; the answer must be 206
        // and start with bytes[100000].
        range.setRequestProperty("Range", "bytes=100000-100009");
        assertEquals(206, range.getResponseCode());
        byte[] part = read(range.getInputStream());
        assertEquals(10, part.length);
        assertEquals(bytes[100000], part[0]);
        // a file outside the download folder is not served
        File other = File.createTempFile("other", ".mp4");
        assertEquals(404, ((HttpURLConnection) new URL(com.galvivo.cast.Utils.Utils.getPlayUrl(other.getPath())).openConnection()).getResponseCode());
        waitFor(() -> tv.getRelTime() == 30);
    }

    @Test
    public void volumeAndMuteGoToTheRenderingControl() throws Exception {
        castFromPlayer();
        // Casting to the concrete CastProvider gives access to setVolume and setMute.
        CastProvider cast = (CastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        AtomicBoolean done = new AtomicBoolean();
        // Only onSuccess is overridden, and the flag lets waitFor block until the volume call
        // completes before the renderer's value is read.
        cast.setVolume(30, new ICastCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        waitFor(done::get);
        assertEquals(30, tv.getVolume());
        // No callback is passed, so completion is observed through the renderer's mute flag
        // instead.
        cast.setMute(true, null);
        waitFor(tv::isMute);
    }

    @Test
    public void refreshSearchesAgainAndCloseLeaves() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the picker directly from the URL and title, without the player screen.
        CastActivity.start(host, URL, "预告片");
        picker = Robolectric.buildActivity(CastActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        LinearLayout list = picker.get().findViewById(R.id.d);
        waitFor(() -> list.getChildCount() == 1);

        // After this click the list must be empty at once, and after one second of main-looper
        // time the new search must list the renderer again.
        picker.get().findViewById(R.id.c).performClick();
        assertEquals(0, list.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getChildCount() == 1);

        // This second click must leave the picker finishing.
        picker.get().findViewById(R.id.b).performClick();
        assertTrue(picker.get().isFinishing());
    }

    /** Plays a video full-screen and casts it with the player's cast button. */
    private HiveVideoPlayer castFromPlayer() throws Exception {
        // Starting the player from a bare host activity lets shadowOf(host) capture the Intent
        // built by launch, and that Intent then creates the real player screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHorizontalPlayer.launch(host, URL, "预告片");
        Intent intent = shadowOf(host).getNextStartedActivity();
        playerScreen = Robolectric.buildActivity(ActivityHorizontalPlayer.class, intent).setup();
        HiveVideoPlayer player = playerScreen.get().findViewById(R.id.video_player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the parsed url plays 500 ms later
        // Waits for the core player to report status 3 before the test relies on its progress
        // display.
        waitFor(() -> player.getCoreVideoPlayer().getStatus() == 3);
        // the player's once-a-second progress has shown the video's length (the cast controller's seek bar needs it)
        TextView length = ((View) player.getController()).findViewById(R.id.Z);
        waitFor(() -> StringUtils.formatTime(120000).contentEquals(length.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The click must start CastActivity, and that intent is passed on to pickTheRenderer.
        player.findViewById(R.id.cast_button).performClick();
        Intent cast = shadowOf(playerScreen.get()).getNextStartedActivity();
        assertEquals(CastActivity.class.getName(), cast.getComponent().getClassName());
        pickTheRenderer(cast);
        return player;
    }

    /**
     * Builds the picker from the given intent, waits for its single device row, checks the name
     * and clicks it. It returns only after the picker is finishing and the renderer reports
     * PLAYING, so callers can assert right away.
     */
    private void pickTheRenderer(Intent intent) throws Exception {
        picker = Robolectric.buildActivity(CastActivity.class, intent).setup();
        LinearLayout list = picker.get().findViewById(R.id.d);
        waitFor(() -> list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_device_name);
        assertEquals("Living Room TV", name.getText().toString());
        name.performClick();
        waitFor(() -> picker.get().isFinishing());
        waitFor(() -> StandInRenderer.PLAYING.equals(tv.getTransportState()));
    }

    /**
     * Copies the stream into a byte array in 8192-byte chunks until read returns -1 at end of
     * stream, then closes the stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * Polls every 10 ms for up to 15 s and idles the main looper each round so posted callbacks
     * and UI updates run. A final idle and check follow, so a condition that turns true during
     * that last idle still passes, and one that stays false fails through assertTrue.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
