/*
 * Tests the browser home tab, the forum tab and the plain web page against a StubServer whose
 * home-tab config lists f4 (open on start), f10 and f1. startApp() goes through ActivityWelcome
 * and builds the tab host from the intent the welcome screen starts, as the app itself does.
 * Clicks are checked through the intents they start, using next(), which waits for an intent and
 * then removes it from the queue. Robolectric's WebView runs no page, so the plain-page test
 * invokes the page callbacks itself.
 */
package com.galvivo.web;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.ActivityTab;
import com.galvivo.ActivityWelcome;
import com.galvivo.bird.R;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebHotSearchCardImpl;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.module.ActivityWeb;
import com.galvivo.module.FragmentForum;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.stubserver.StubServer;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser's home tab (f4), the forum tab (f10) and the plain web page. */
@RunWith(RobolectricTestRunner.class)
public class WebHomeTest {

    private StubServer server;
    private ActivityController<ActivityTab> tabHost;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The tab config has to be in place before startApp, since the tab host builds its tabs
        // from it.
        server.state().setConfig("config.home.tabs.v3", "[{\"name\":\"浏览器\",\"tag\":\"f4\",\"enable\":true,\"open\":true},"
                + "{\"name\":\"论坛\",\"tag\":\"f10\",\"enable\":true,\"open\":false},{\"name\":\"我的\",\"tag\":\"f1\",\"enable\":true,\"open\":false}]");
    }

    @After
    public void tearDown() {
        // The plain-page test never builds a tab host, so tabHost can still be null here.
        if (tabHost != null) tabHost.pause().stop().destroy();
        server.shutdown();
    }

    private ActivityTab startApp() throws Exception {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        // The welcome screen starts the tab host asynchronously; peek waits without removing the
        // intent, which getNextStartedActivity then takes.
        WebTestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        tabHost = Robolectric.buildActivity(ActivityTab.class, shadowOf(welcome).getNextStartedActivity()).setup();
        return tabHost.get();
    }

    private static Intent next(ActivityTab tab) throws Exception {
        WebTestSupport.waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void theHomeTabShowsClockSitesHotSearchAndFavouritesAndOpensThem() throws Exception {
        ActivityTab tab = startApp();
        // The favourite is added after start. Pausing and resuming below is expected to make the
        // tab pick it up, and the wait for a favourite card depends on that.
        WebFavoriteService.add(server.url("/static/agreement.html"));
        Fragment home = tab.getSupportFragmentManager().findFragmentByTag("f4");
        assertTrue(home instanceof FragmentWebHome && home.isVisible());
        tabHost.pause().resume();
        View page = home.getView();
        WebTestSupport.waitFor(() -> !WebTestSupport.find(page, WebFavoriteCardImpl.class).isEmpty());

        TextView clock = page.findViewById(R.id.an).findViewById(R.id.y);
        // Compared with the current time formatted as HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.getText().toString());
        List<TextView> sites = WebTestSupport.find(page.findViewById(R.id.ak), TextView.class);
        assertEquals("帮助中心", sites.get(0).getText().toString());
        List<WebHotSearchCardImpl> hot = WebTestSupport.find(page, WebHotSearchCardImpl.class);
        // The stub server's hot-search data is expected to produce exactly two cards.
        assertEquals(2, hot.size());

        ((View) sites.get(0).getParent()).performClick();
        // Lets delayed click handling run before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent site = next(tab);
        // Written out in full, because the imported ActivityWeb is the class in
        // com.galvivo.module, not the one in com.galvivo.module.web that this click opens.
        assertEquals(com.galvivo.module.web.ActivityWeb.class.getName(), site.getComponent().getClassName());
        assertEquals(server.url("/static/help.html"), site.getStringExtra("url"));

        hot.get(0).performClick();
        // A hot-search card passes its keyword as the url extra, not a web address.
        assertEquals("流浪星球", next(tab).getStringExtra("url"));

        WebTestSupport.find(page, WebFavoriteCardImpl.class).get(0).performClick();
        assertEquals(server.url("/static/agreement.html"), next(tab).getStringExtra("url"));
    }

    @Test
    public void theForumTabLoadsTheForumWithTheTokensCookies() throws Exception {
        ActivityTab tab = startApp();
        tab.findViewById(R.id.cJ).findViewWithTag("f10").performClick();
        shadowOf(getMainLooper()).idle();
        Fragment forum = tab.getSupportFragmentManager().findFragmentByTag("f10");
        assertTrue(forum instanceof FragmentForum && forum.isVisible());

        String bbs = server.url("/static/bbs.html");
        WebView web = forum.getView().findViewById(R.id.forum_web);
        assertEquals(bbs, shadowOf(web).getLastLoadedUrl());
        // String.valueOf turns a missing cookie into the text null, so the check fails with an
        // assertion instead of a NullPointerException.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(bbs)).contains("bbs_sid="));
    }

    @Test
    public void thePlainPageShowsThePagesTitleAndBackCloses() throws Exception {
        WebTestSupport.loadConfig();
        String url = server.url("/static/privacy.html");
        ActivityWeb page = Robolectric.buildActivity(ActivityWeb.class,
                new Intent(GlobalApp.getContext(), ActivityWeb.class).putExtra("url", url)).setup().get();
        HiveWebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The plain page keeps its fragment_web view hidden and shows the WebView directly.
        assertEquals(View.GONE, page.findViewById(R.id.fragment_web).getVisibility());

        // Delivering the title and then the page-finished callback by hand stands in for a page
        // load.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, web.getVisibility());

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
