/*
 * Drives the app's launch and tab host against a stub server. setUp forgets the cached config and
 * update-check singletons before starting the server, so each test starts as a new process would.
 * Splash tests pump the looper until the welcome screen starts the next activity, then build
 * ActivityTab from that intent; other tests build ActivityTab directly. Tab buttons are found by
 * tag under R.id.cJ. shown and reads collect visible views that match a predicate.
 */
package com.galvivo.start;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.ActivityTab;
import com.galvivo.ActivityWelcome;
import com.galvivo.bird.R;
import com.galvivo.card.FeedHotChannelCardImpl;
import com.galvivo.module.ActivityFilter;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.views.TabButtonLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash -> config and token -> the tab host; tabs, back, the plug-in tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;
    private ActivityController<ActivityTab> tabHost;

    @Before
    public void setUp() throws Exception {
        // This has to come before any test touches the config or the update helper, or they would
        // reuse the previous test's instances.
        StartSupport.newProcess();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        if (tabHost != null) {
            tabHost.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void splashLoadsConfigAndTokenThenOpensTheTabHost() throws Exception {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda stores the intent it finds in a one-slot array, because a lambda cannot
        // assign a local variable.
        assertTrue(StartSupport.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null));
        assertEquals(ActivityTab.class.getName(), next[0].getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(SPTools.getInstance().getString(SPConst.TOKEN, "").isEmpty());
        // Thirteen tabs in the config match the thirteen children of the bar below.
        assertEquals(13, GlobalConfig.getInstance().getList("config.home.tabs.v3", HomeTabs.class, new ArrayList<>()).size());

        tabHost = Robolectric.buildActivity(ActivityTab.class, next[0]).setup();
        LinearLayout bar = tabHost.get().findViewById(R.id.cJ);
        assertEquals(13, bar.getChildCount());
        assertTrue(bar.findViewWithTag("f0").isSelected());
        assertTrue(tabHost.get().getSupportFragmentManager().findFragmentByTag("f0").isVisible());
    }

    @Test
    public void offlineStartGoesStraightOn() {
        StartSupport.network(false);
        // With no active network, the next activity is already recorded once setup returns, so no
        // wait is needed.
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityTab.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingATabShowsItsFragmentAndHidesTheOther() throws Exception {
        tabHost = Robolectric.buildActivity(ActivityTab.class).setup();
        ActivityTab host = tabHost.get();
        View findTab = host.findViewById(R.id.cJ).findViewWithTag("f7");
        findTab.performClick();
        // The fragment is added after the click returns, hence the wait.
        assertTrue(StartSupport.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("f7") != null));
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("f7").isVisible());
        assertFalse(host.getSupportFragmentManager().findFragmentByTag("f0").isVisible());
        assertTrue(findTab.isSelected());
        assertFalse(host.findViewById(R.id.cJ).findViewWithTag("f0").isSelected());
    }

    @Test
    public void backTwiceExits() {
        tabHost = Robolectric.buildActivity(ActivityTab.class).setup();
        ActivityTab host = tabHost.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the R.string.y toast; a second press then finishes the
        // activity.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(host.isFinishing());
        assertEquals(GlobalApp.getContext().getString(R.string.y), ShadowToast.getTextOfLatestToast());
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(host.isFinishing());
    }

    @Test
    public void pluginTabShowsThePluginsView() throws Exception {
        tabHost = Robolectric.buildActivity(ActivityTab.class).setup();
        ActivityTab host = tabHost.get();
        TabButtonLayout pluginTab = host.findViewById(R.id.cJ).findViewWithTag("p0");
        pluginTab.performClick();
        Fragment[] plugin = new Fragment[1];
        // The wait needs both the fragment and exactly one child in its R.id.bz container;
        // plugin[0] is filled as a side effect.
        assertTrue(StartSupport.waitFor(() -> (plugin[0] = host.getSupportFragmentManager().findFragmentByTag("p0")) != null
                && ((android.view.ViewGroup) plugin[0].getView().findViewById(R.id.bz)).getChildCount() == 1));
        assertTrue(plugin[0] instanceof FragmentPlugin);
        View pluginView = ((android.view.ViewGroup) plugin[0].getView().findViewById(R.id.bz)).getChildAt(0);
        assertNotNull(pluginView);
        assertEquals("com.plugin.bird/com.plugin.bird.MainFragmentView", ((TextView) pluginView).getText().toString());
    }

    @Test
    public void aFreshStartFetchesTheCategoriesForTheHotChannelsAndTheFilterTab() throws Exception {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(StartSupport.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null));
        tabHost = Robolectric.buildActivity(ActivityTab.class, next[0]).setup();
        ActivityTab host = tabHost.get();
        View decor = host.getWindow().getDecorView();
        assertTrue(StartSupport.waitFor(() -> !shown(decor, FeedHotChannelCardImpl.class::isInstance).isEmpty()));
        // Clicks the R.id.layout_channel2 view inside the first visible hot channel card.
        shown(decor, FeedHotChannelCardImpl.class::isInstance).get(0).findViewById(R.id.layout_channel2).performClick();
        Intent channel = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityFilter.class.getName(), channel.getComponent().getClassName());
        // baseParams prints as a one-entry map.
        assertEquals("{typeId=6}", String.valueOf(channel.getSerializableExtra("baseParams"))); // 动作片

        host.findViewById(R.id.cJ).findViewWithTag("f12").performClick();
        // Tab "f12" shows its "分类" entry only after loading; opening it must then show both the
        // "电视剧" and "电影" categories.
        assertTrue(StartSupport.waitFor(() -> !shown(decor, reads("分类")).isEmpty()));
        shown(decor, reads("分类")).get(0).performClick();
        assertTrue(StartSupport.waitFor(() -> !shown(decor, reads("电视剧")).isEmpty() && !shown(decor, reads("电影")).isEmpty()));
    }

    /** The shown views under root that match, in drawing order. */
    private static List<View> shown(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // Children are searched even when root is not matched, so the list is in depth-first
        // pre-order.
        if (root.isShown() && match.test(root)) found.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((android.view.ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    private static Predicate<View> reads(String text) {
        // contentEquals compares against the CharSequence, so styled text matches without
        // toString.
        return view -> view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }
}
