/*
 * Exercises the full-screen controls of HivePlayerActivity. setUp makes every media source a
 * 100000 ms clip and has a plain host activity call HivePlayerActivity.start. It builds the player
 * screen from the intent that call recorded and waits until the core player's status is 3. Each
 * test drives one control by click or by hand-made touch events, then waits on or asserts the
 * result: core player status and position, audio volume, window brightness, the speed setting,
 * requested orientation, or the player's parent and float mode.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.mediaOfLength;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.player.views.LayoutProgress;
import com.galvivo.player.views.PlayerControllerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The full-screen controller on the simple player screen (HivePlayerActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private ActivityController<HivePlayerActivity> controller;
    private HivePlayerActivity activity;
    private HiveVideoPlayer player;

    @Before
    public void setUp() throws Exception {
        // This must run before start so that the shadow media player reports 100000 ms for any
        // URL; the seek test's 50000 target is half of it.
        mediaOfLength(100000);
        Activity host = PlayerTestSupport.host();
        HivePlayerActivity.start(host, "http://127.0.0.1/media/clip.mp4");
        // start only records the intent on the host; replaying it gives the built activity the
        // same extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(HivePlayerActivity.class, intent).setup();
        activity = controller.get();
        player = activity.findViewById(R.id.hive_video_player);
        // Every test begins from status 3; a pause moves it to 4 and a resume brings it back to 3.
        waitFor(() -> status() == 3);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private int status() {
        return player.getCoreVideoPlayer().getStatus();
    }

    private int position() {
        return player.getCoreVideoPlayer().getCurrentPosition();
    }

    /**
     * Searches only under the player view.
     */
    private View find(int id) {
        return player.findViewById(id);
    }

    /**
     * Down time and event time are both now and meta state is 0; the coordinates are local to the
     * view, and the event is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Same depth-first exact-text search as in the live tab test: first match, or null.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void playPauseButtonPausesAndResumes() throws Exception {
        View playPause = find(R.id.K);
        playPause.performClick();
        waitFor(() -> status() == 4);
        // Advancing the looper's clock does not move the wall clock, so the real sleep below is
        // still needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(250); // the controller drops a click within 200 ms (wall clock) of the last one
        playPause.performClick();
        waitFor(() -> status() == 3);
    }

    @Test
    public void theProgressBarSeeks() throws Exception {
        LayoutProgress bar = (LayoutProgress) find(R.id.O);
        // Half the width of a 100000 ms clip aims at 50000 ms; the 3000 ms tolerance below absorbs
        // playback that goes on after the seek.
        float middle = bar.getWidth() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, middle, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, middle, bar.getHeight() / 2f);
        waitFor(() -> Math.abs(position() - 50000) < 3000);
    }

    @Test
    public void aVerticalDragOnTheRightRaisesTheVolume() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at volume 1 makes any rise visible as a value above 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        View gestures = find(R.id.s);
        // 80% of the width is on the right half. The drag starts at 80% of the height and moves up
        // 6% per step over ten steps, ending 60% higher, at 20%.
        float x = gestures.getWidth() * 0.8f;
        float y = gestures.getHeight() * 0.8f;
        touch(gestures, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(gestures, MotionEvent.ACTION_MOVE, x, y - i * gestures.getHeight() * 0.06f);
        }
        touch(gestures, MotionEvent.ACTION_UP, x, y - gestures.getHeight() * 0.6f);
        waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 1);
    }

    @Test
    public void aVerticalDragOnTheLeftChangesTheBrightness() throws Exception {
        View gestures = find(R.id.s);
        // 20% of the width is on the left half; the drag matches the volume test's.
        float x = gestures.getWidth() * 0.2f;
        float y = gestures.getHeight() * 0.8f;
        touch(gestures, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(gestures, MotionEvent.ACTION_MOVE, x, y - i * gestures.getHeight() * 0.06f);
        }
        touch(gestures, MotionEvent.ACTION_UP, x, y - gestures.getHeight() * 0.6f);
        // screenBrightness starts below zero (no override), so a value above 0 means the drag set
        // an explicit brightness.
        waitFor(() -> activity.getWindow().getAttributes().screenBrightness > 0);
    }

    @Test
    public void theMenuChangesTheSpeed() throws Exception {
        find(R.id.k).performClick();
        // The menu must be visible before its labels are searched.
        waitFor(() -> find(R.id.player_menu).getVisibility() == View.VISIBLE);
        // the row around the label takes the tap (the label itself is not clickable)
        ((View) findText(find(R.id.player_menu), "1.5X").getParent()).performClick();
        // The speed is read back from the settings singleton; 0.001 is the float tolerance.
        assertEquals(1.5f, tv.danmaku.ijk.views.IjkSettings.getInstance().getSpeed(), 0.001f);
    }

    @Test
    public void theLockButtonLocksTheControls() throws Exception {
        View lock = find(R.id.f);
        lock.performClick();
        assertTrue(lock.isSelected());
        assertTrue(find(R.id.v).isClickable());
        lock.performClick();
        assertFalse(find(R.id.v).isClickable());
    }

    @Test
    public void theScreenModeButtonTurnsToLandscape() throws Exception {
        // Portrait is forced first, so a landscape value can only come from the click.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        find(R.id.j).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ((PlayerControllerImpl) player.getController()).getPlaybackState());
    }

    @Test
    public void theFloatButtonMovesThePlayerToAFloatWindowAndBack() throws Exception {
        // Granting overlay permission on the shadow lets the float path run.
        ShadowSettings.setCanDrawOverlays(true);
        View floatButton = find(R.id.ab);
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        // The original parent is kept to check that the player returns to the same container.
        ViewGroup parent = (ViewGroup) player.getParent();
        floatButton.performClick();
        assertTrue(player.isFloatMode());
        assertTrue(player.getParent() != parent);
        // Playback must reach status 3 again after the move.
        waitFor(() -> status() == 3);

        player.findViewById(R.id.close_button).performClick();
        assertFalse(player.isFloatMode());
        assertEquals(parent, player.getParent());
    }

    @Test
    public void aTouchOnTheFloatWindowShowsItsControlsForFiveSecondsMore() throws Exception {
        // in the float window a touch posted no hide timer, so the controls hid 5 s after opening, not after the touch
        ShadowSettings.setCanDrawOverlays(true);
        find(R.id.ab).performClick();
        View controls = (View) player.getController();
        // Three seconds of looper time pass before the touch, and three more after it: 6 s after
        // opening, past the opening's 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(controls, MotionEvent.ACTION_DOWN, controls.getWidth() / 2f, controls.getHeight() / 2f);
        touch(controls, MotionEvent.ACTION_UP, controls.getWidth() / 2f, controls.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Still visible at 6 s, so only the touch's timer can govern hiding.
        assertEquals(View.VISIBLE, find(R.id.gesture_layer).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // 5 s after the touch, then a 200 ms fade
        // 3 s plus 2.5 s puts the check 5.5 s after the touch.
        assertEquals(View.GONE, find(R.id.gesture_layer).getVisibility());
    }
}
