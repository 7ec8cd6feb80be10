/*
 * Robolectric tests of the lock screen, each against a freshly started StubServer. With the lock
 * config turned on, building the tab host starts ScreenLockService, and a screen-off broadcast
 * then starts ActivityScreenLock. The clock text on the lock screen is checked against the current
 * minute, before and after a time-zone switch. An upward drag on the drawer is followed frame by
 * frame until the activity finishes. setUp clears EventBus's default instance before anything
 * posts to it. tearDown destroys whatever activity or service a test built, restores the default
 * zone and stops the server, so later tests in the same JVM start from the same shared state.
 */
package com.galvivo.lock;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityScreenLock;
import com.galvivo.stubserver.StubServer;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.third.screen_lock.views.ScreenLockDrawerLayout;
import com.galvivo.utils.system.ShellUtils;
import com.galvivo.web.WebTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen: the service brings it up on screen-off; its clock; the drawer swipe closes it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets its own stub backend.
     */
    private StubServer server;
    /**
     * Captured when the test instance is created, before any test changes the default; tearDown
     * restores it so the clock test's zone switch does not reach later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set only by openLockScreen and null otherwise, which is how tearDown knows whether there is
     * an activity to tear down.
     */
    private ActivityController<ActivityScreenLock> lock;
    /**
     * Set only by the screen-off test, for the same null check in tearDown.
     */
    private ServiceController<ScreenLockService> service;

    @Before
    public void setUp() throws Exception {
        // a new bus, as in a new process: the timer's ticks reach the lock screen as main-thread events, and an earlier
        // test's looper reset can leave the old bus's main-thread poster stuck
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private and static, so it needs setAccessible, and set takes a null target;
        // the next EventBus.getDefault() then builds a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // setup() left the activity resumed, so it is walked back through pause and stop before
        // destroy, the order Android uses for a resumed activity.
        if (lock != null) lock.pause().stop().destroy();
        if (service != null) service.destroy();
        TimeZone.setDefault(zone);
        server.shutdown();
    }

    /**
     * A new SimpleDateFormat takes the default zone at construction, so after TimeZone.setDefault
     * this gives the new zone's minute, e.g. "14:05" becoming "17:05".
     */
    private static String now() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * The config is loaded before the activity is built so the screen sees it when it is created;
     * the controller is kept in lock for tearDown.
     */
    private ActivityScreenLock openLockScreen() throws Exception {
        WebTestSupport.loadConfig();
        lock = Robolectric.buildActivity(ActivityScreenLock.class).setup();
        return lock.get();
    }

    @Test
    public void withTheConfigOnTheServiceOpensTheLockScreenOnScreenOff() throws Exception {
        // The flag is put on the stub server first and then pulled into the app by loadConfig.
        server.state().setConfig("config.app.screenlock", "true");
        WebTestSupport.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        // Setting up the tab host is what starts the service; the test reads the intent the shadow
        // application recorded instead of starting the service itself.
        ActivityController<ActivityTab> tab = Robolectric.buildActivity(ActivityTab.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ScreenLockService.class.getName(), started.getComponent().getClassName());
        // Only create() is run, with the recorded intent, so the service is live when the
        // broadcast is sent.
        service = Robolectric.buildService(ScreenLockService.class, started).create();
        // Activities the tab host started are cleared, so the next started activity can only be
        // the one caused by screen-off.
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast delivery is queued on the main looper; idling it lets the service react before
        // the check.
        shadowOf(getMainLooper()).idle();
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertNotNull(lockScreen);
        assertEquals(ActivityScreenLock.class.getName(), lockScreen.getComponent().getClassName());
        // The tab controller is local, not a field, so it is torn down here rather than in
        // tearDown.
        tab.pause().stop().destroy();
    }

    @Test(timeout = 60_000)
    public void theShellRunReturnsAfterALongOutputAndErrorText() {
        // the service starts the lock screen through ShellUtils; texts past a pipe's buffer must not stop the run
        ShellUtils.CommandResult result = ShellUtils.execCommand("seq 1 30000; seq 1 30000 >&2", false);
        // With a 60 s timeout the test fails instead of hanging if the run blocks on a full pipe;
        // each command writes 30000 lines to its stream.
        assertEquals(0, result.result);
        // The expected tail joins the last two lines, 29999 and 30000, with nothing between them.
        assertTrue(result.successMsg.endsWith("2999930000"));
        assertTrue(result.errorMsg.endsWith("2999930000"));
    }

    @Test
    public void theTimeShowsTheClockAndFollowsIt() throws Exception {
        TextView time = openLockScreen().findViewById(R.id.g).findViewById(R.id.y);
        // First waits until the view shows the current minute in the original zone.
        WebTestSupport.waitFor(() -> now().equals(time.getText().toString()));

        // the device's clock moves on 3 hours (a new zone): the lock screen's timer shows it within a tick
        TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 3 * 3600_000 ? "GMT+00:00" : "GMT+03:00"));
        // Read right after the switch, before the timer ticks, so it still holds the old zone's
        // time.
        String before = time.getText().toString();
        // Passes only once the view shows the new zone's minute and that minute differs from the
        // text read before, so a view that never updates cannot pass.
        WebTestSupport.waitFor(() -> now().equals(time.getText().toString()) && !before.equals(now()));
    }

    /** One frame: time moves on and the drawer scrolls as it draws. */
    private static void frame(ScreenLockDrawerLayout drawer) {
        // Advances the main looper's clock by 16 ms, about one frame at 60 Hz, and runs what falls
        // due; calling computeScroll directly moves the drawer's scroll as a draw pass would.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        drawer.computeScroll();
    }

    @Test
    public void swipingTheDrawerUpFinishesTheLockScreen() throws Exception {
        ActivityScreenLock activity = openLockScreen();
        ScreenLockDrawerLayout drawer = activity.findViewById(R.id.q);
        // A zero height would mean no layout had happened, and every coordinate below is derived
        // from the height.
        assertTrue(drawer.getHeight() > 0);
        float x = drawer.getWidth() / 2f;
        // The touch starts at the horizontal centre, 10 px above the bottom edge.
        float y = drawer.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        // Every event of the gesture shares down as its down time; event times step by 16 ms to
        // match the frames.
        drawer.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move raises the finger by height/20, so after ten moves it is height/2 above
            // the start; with a height of 1000 y goes from 990 to 490, with a frame run between
            // moves.
            drawer.onTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y - i * drawer.getHeight() / 20f, 0));
            frame(drawer);
        }
        // The release comes 200 ms after the down, at the same half-height point as the last move.
        drawer.onTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y - drawer.getHeight() / 2f, 0));
        // Letting go alone does not finish the screen; the scroll still has to play out.
        assertFalse(activity.isFinishing());

        // frames: the drawer scrolls on to its full height
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            frame(drawer);
        }
        assertTrue(activity.isFinishing());
    }
}
