/*
 * Tests the built-in browser: turning a keyword into the search engine's URL, escaping typed
 * input, recording history and clearing it, the ad filter, and the scan that finds media links in
 * a page. setUp starts a StubServer and has WebTestSupport.forget drop the singleton fields of
 * ADFilterTool and WebUrlHandler, so the next use builds them again against this test's server.
 * open() loads the config, builds ActivityWeb with a url extra, and returns its FragmentWeb; the
 * WebView's clients are then driven by hand, because Robolectric loads no pages.
 */
package com.galvivo.web;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.db.service.WebSearchHistoryService;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.FragmentWeb;
import com.galvivo.module.web.WebHistoryLayout;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.module.web.pop.PopView;
import com.galvivo.stubserver.StubServer;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;
import com.galvivo.views.DialogDownloadAdd;
import com.galvivo.views.SampleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The built-in browser: search, history, the ad filter and the media-link scan. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private StubServer server;
    private ActivityController<ActivityWeb> browser;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        WebTestSupport.forget(ADFilterTool.class, "instance", "adPatterns");
        WebTestSupport.forget(WebUrlHandler.class, "instance");
    }

    @After
    public void tearDown() {
        if (browser != null) browser.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * Sets browser, which tearDown closes; the url extra may be either an address or a search
     * keyword.
     */
    private FragmentWeb open(String url) throws Exception {
        WebTestSupport.loadConfig();
        browser = Robolectric.buildActivity(ActivityWeb.class,
                new Intent(GlobalApp.getContext(), ActivityWeb.class).putExtra("url", url)).setup();
        return (FragmentWeb) browser.get().getSupportFragmentManager().findFragmentById(R.id.fragment_web);
    }

    private static HiveWebView webView(FragmentWeb fragment) {
        return fragment.getView().findViewById(R.id.web_view);
    }

    @Test
    public void aKeywordOpensTheChosenEnginesUrlWithIt() throws Exception {
        HiveWebView web = webView(open("流浪星球"));

        // The engine template stored below is filled in for the keyword: help.html?q={keyword}
        // becomes help.html?q=流浪星球.
        assertEquals(server.host() + "/static/help.html?q=流浪星球", shadowOf(web).getLastLoadedUrl());
        assertEquals("流浪星球", WebSearchHistoryService.getHistories(10).get(0).getKeyword());
        assertEquals(server.host() + "/static/help.html?q={keyword}", SPTools.getInstance().getString("web_search_engine", null));
    }

    @Test
    public void aTypedKeywordIsEscapedInTheEnginesUrl() throws Exception {
        // fault: the keyword went into the engine URL unescaped, so & and # cut the query
        FragmentWeb fragment = open(server.url("/static/help.html"));
        EditText input = fragment.getView().findViewById(R.id.url_input);
        input.setText("a&b c#d");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Each special character is percent-encoded: & becomes %26, the space %20 (not +), and #
        // becomes %23.
        assertEquals(server.host() + "/static/help.html?q=a%26b%20c%23d", shadowOf(webView(fragment)).getLastLoadedUrl());
    }

    @Test
    public void aVisitedPageIsInHistoryAndClearGoesThroughTheDialog() throws Exception {
        String url = server.url("/static/help.html");
        FragmentWeb fragment = open(url);
        HiveWebView web = webView(fragment);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Called by hand, since the WebView never starts the page; this is what puts the visit
        // into history.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);

        fragment.getView().findViewById(R.id.history_button).performClick();
        Intent next = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(ActivityWebHistory.class.getName(), next.getComponent().getClassName());
        ActivityWebHistory history = Robolectric.buildActivity(ActivityWebHistory.class, next).setup().get();
        WebHistoryLayout list = history.findViewById(R.id.web_history_layout);
        // The history list loads asynchronously, so the test waits for its single entry.
        WebTestSupport.waitFor(() -> list.listHelper.getData().size() == 1);
        assertEquals(url, ((WebHistory) list.listHelper.getData().get(0).getData()).getUrl());

        history.findViewById(R.id.tv_clear).performClick();
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        // The right button confirms the clear; after it, both the list and the stored history must
        // be empty.
        dialog.viewHolder.rightButton.performClick();
        WebTestSupport.waitFor(() -> list.listHelper.getData().isEmpty());
        assertTrue(WebHistoryService.getRecent(10).isEmpty());
    }

    @Test
    public void aBlockedUrlGetsTheEmptyAnswer() throws Exception {
        HiveWebView web = webView(open(server.url("/static/help.html")));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // One URL is blocked by config and one by the pattern list. Both get a non-null response
        // with no data, while an allowed URL gets null, so the WebView loads it normally.
        WebResourceResponse configured = client.shouldInterceptRequest(web, "http://ads.invalid/banner.js");
        assertNotNull(configured);
        assertNull(configured.getData());
        WebResourceResponse listed = client.shouldInterceptRequest(web, "http://cdn.example/adserver/x.js");
        assertNotNull(listed);
        assertNull(listed.getData());
        assertNull(client.shouldInterceptRequest(web, server.url("/static/help.html")));
    }

    @Test
    public void aPageWithAVideoLinkShowsAPopThatHandsTheLinkToTheDownloadDialog() throws Exception {
        // Clearing the block config keeps the filter from touching the video page or its media
        // links.
        server.state().setConfig("config.web.block", null);
        String url = server.url("/static/video.html");
        FragmentWeb fragment = open(url);
        HiveWebView web = webView(fragment);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);

        // the page scan: the script the page runs calls the bridge registered as HTMLOUT with the page's html
        Matcher call = Pattern.compile("^javascript:HTMLOUT\\.(\\w+)\\(").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(call.find());
        Object bridge = shadowOf(web).getJavascriptInterface("HTMLOUT");
        Method method = bridge.getClass().getMethod(call.group(1), String.class);
        // Without this annotation, page JavaScript could not call the method.
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        // The HTML is fetched straight from the server with OkHttp, because the WebView holds no
        // page content.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        method.invoke(bridge, html);

        ViewGroup pops = fragment.getView().findViewById(R.id.cR);
        // The link is expected as an absolute URL on the stub server's host.
        String video = server.host() + "/media/101/1.mp4";
        WebTestSupport.waitFor(() -> WebTestSupport.find(pops, PopView.class).stream().anyMatch(p -> video.equals(p.getLink())));
        PopView pop = WebTestSupport.find(pops, PopView.class).stream().filter(p -> video.equals(p.getLink())).findFirst().get();

        // Lets pending delayed work on the main looper run before the pop is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        pop.performClick();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        assertEquals(video, ((EditText) dialog.holder.urlInput).getText().toString());
    }
}
