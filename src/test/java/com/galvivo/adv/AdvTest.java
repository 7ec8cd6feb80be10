/*
 * Robolectric tests that run the welcome and tab activities against a stub server started fresh
 * for each test. Most tests call firstStart so config and token are in place, then start a second
 * welcome activity or a tab activity with the returned intent. The clock is driven with the main
 * looper's idle and idleFor, and views are found in the decor view by class through
 * WebTestSupport. Config entries set on the server's state before the first start change which ads
 * the app gets.
 */
package com.galvivo.adv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.ActivityWelcome;
import com.galvivo.adv.views.AdvFloatView;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.card.AdvBigPictureCardImpl;
import com.galvivo.stubserver.StubServer;
import com.galvivo.web.WebTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House ads from the config: the splash ad before main, the feed's banner, the float ad over the tabs. */
@RunWith(RobolectricTestRunner.class)
public class AdvTest {

    private StubServer server;
    /**
     * Built only by the tab tests; tearDown takes it through pause, stop and destroy when set.
     */
    private ActivityController<ActivityTab> tabHost;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        if (tabHost != null) tabHost.pause().stop().destroy();
        // Runs after every test, failed ones included, so each test starts with a new server.
        server.shutdown();
    }

    /** The first start loads config and token (no splash ad yet); returns the intent of main. */
    private Intent firstStart() throws Exception {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        // Polls until the welcome screen has asked to start another activity, then takes that
        // intent off the queue.
        WebTestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static AdvSplashView splashOf(ActivityWelcome welcome) {
        // Takes the first splash view in the welcome window; get(0) throws when none is found.
        return WebTestSupport.find(welcome.getWindow().getDecorView(), AdvSplashView.class).get(0);
    }

    private static TextView countdown(ActivityWelcome welcome) {
        return splashOf(welcome).findViewById(com.galvivo.adv.R.id.countdown_text);
    }

    @Test
    public void theSplashAdCountsDownThenMainOpens() throws Exception {
        firstStart();
        // This second start of the welcome screen is the one expected to show the splash ad.
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, splashOf(welcome).getVisibility());
        // whole seconds left of the configured 3 (the first tick comes a moment after the start)
        int left = Integer.parseInt(countdown(welcome).getText().toString().replace("S", ""));
        assertTrue(left == 3 || left == 2);

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One more second on the clock: a start at 3S must now read 2S, and main must not have
        // been started yet.
        assertEquals((left - 1) + "S", countdown(welcome).getText().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // A further 2.1 s takes the clock past the 3 s countdown, 1000 + 2100 = 3100 ms, so main
        // has been started and the welcome screen is finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityTab.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() throws Exception {
        firstStart();
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        shadowOf(getMainLooper()).idle();

        // No clock is advanced, so the start of main below comes from the click itself.
        splashOf(welcome).findViewById(com.galvivo.adv.R.id.close_layout).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityTab.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aCardAdClickOpensItsUrl() throws Exception {
        tabHost = Robolectric.buildActivity(ActivityTab.class, firstStart()).setup();
        // Waits until a banner card is in the view tree before reading the list.
        WebTestSupport.waitFor(() -> !WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvBigPictureCardImpl.class).isEmpty());
        List<AdvBigPictureCardImpl> banners = WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvBigPictureCardImpl.class);
        AdvBigPictureCardImpl banner = banners.get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        Intent opened = shadowOf(tabHost.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link is expected with the stub server's host in front of the path.
        assertEquals(server.host() + "/static/ad.html", opened.getDataString());
    }

    @Test
    public void aBannerClickOpensTheAdItShowsNotTheFirstInTheList() throws Exception {
        // fault: the click opened the first ad of the list, not the one of the banner's type it shows
        server.state().setConfig("config.ad.list", "[{\"type\": 1, \"imageUrl\": \"/upload/ad_float.png\", \"linkUrl\": \"{host}/static/help.html\"},"
                + " {\"type\": 0, \"imageUrl\": \"/upload/ad_list_1.png\", \"linkUrl\": \"{host}/static/ad.html\"}]");
        // The configured list puts an entry linking help.html before one linking ad.html, and the
        // test expects the banner click to open the second entry's link, ad.html.
        tabHost = Robolectric.buildActivity(ActivityTab.class, firstStart()).setup();
        WebTestSupport.waitFor(() -> !WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvBigPictureCardImpl.class).isEmpty());
        AdvBigPictureCardImpl banner = WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvBigPictureCardImpl.class).get(0);

        banner.performClick();
        assertEquals(server.host() + "/static/ad.html", shadowOf(tabHost.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFloatAdOverTheTabsShowsAndItsClickOpensItsUrl() throws Exception {
        tabHost = Robolectric.buildActivity(ActivityTab.class, firstStart()).setup();
        // Idling the looper lets the float view be added before it is looked up.
        shadowOf(getMainLooper()).idle();
        AdvFloatView ad = WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvFloatView.class).get(0);
        assertTrue(ad.isShown());
        // The close control must be visible together with the ad.
        assertEquals(View.VISIBLE, ad.findViewById(com.galvivo.adv.R.id.adv_close).getVisibility());

        // The click goes to the content view inside the float view, not to the float view itself.
        ad.findViewById(com.galvivo.adv.R.id.adv_content).performClick();
        Intent opened = shadowOf(tabHost.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.host() + "/static/ad.html", opened.getDataString());
    }

    @Test
    public void withNoAdInTheConfigNoAdShows() throws Exception {
        // Both ad entries are set to null before the first start reads the config.
        server.state().setConfig("config.ad.splash", null);
        server.state().setConfig("config.ad.list", null);
        Intent main = firstStart();
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The splash view still exists but is gone.
        assertEquals(View.GONE, splashOf(welcome).getVisibility());
        // main still opens, after the 1 s the splash waits without an ad
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ActivityTab.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        tabHost = Robolectric.buildActivity(ActivityTab.class, main).setup();
        // Waits until at least one banner card exists, so the loop below always checks something.
        WebTestSupport.waitFor(() -> !WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvBigPictureCardImpl.class).isEmpty());
        for (AdvBigPictureCardImpl banner : WebTestSupport.find(tabHost.get().getWindow().getDecorView(), AdvBigPictureCardImpl.class)) {
            // Cards may be present, but none of them may be visible.
            assertFalse(banner.getVisibility() == View.VISIBLE);
        }
    }
}
