/*
 * Runs the home activity with the list player tab and checks two things: tapping an item's cover
 * plays it inline, and its action area opens the detail page. setUp stores a tab config on the
 * stub server that enables tag f5, then loads the global config and waits for it. It then builds
 * the tab activity, posts an event selecting f5 and waits until that fragment has rendered at
 * least one card. firstCard and player are depth-first searches that return the first matching
 * view in pre-order, or null.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.mediaOfLength;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.card.ListPlayerVideoCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.player.list_video.HiveSampleVideoPlayer;
import com.galvivo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

/** The list player tab (f5): a tapped item plays inline; its title opens the detail page. */
@RunWith(RobolectricTestRunner.class)
public class ListPlayerTest {
    private StubServer server;
    private ActivityController<ActivityTab> controller;
    private ActivityTab activity;
    private View list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // the server offers the list player as a home tab
        server.state().setConfig("config.home.tabs.v3", "[{\"name\":\"首页\",\"tag\":\"f0\",\"enable\":true,\"open\":true},"
                + "{\"name\":\"视频\",\"tag\":\"f5\",\"enable\":true,\"open\":false}]");
        mediaOfLength(60000);
        AtomicBoolean loaded = new AtomicBoolean();
        GlobalConfig.getInstance().loadConfig(() -> loaded.set(true));
        // The activity is built only after the config has loaded, so it sees the f5 tab.
        waitFor(loaded::get);
        controller = Robolectric.buildActivity(ActivityTab.class).setup();
        activity = controller.get();
        TabHelper.postTabEvent("f5");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f5") instanceof FragmentListPlayer
                && firstCard(activity.getSupportFragmentManager().findFragmentByTag("f5").getView()) != null);
        // Holds only the fragment's root view; the tests search inside it afresh on each call.
        list = activity.getSupportFragmentManager().findFragmentByTag("f5").getView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private static ListPlayerVideoCardImpl firstCard(View root) {
        if (root instanceof ListPlayerVideoCardImpl) return (ListPlayerVideoCardImpl) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListPlayerVideoCardImpl found = firstCard(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static HiveSampleVideoPlayer player(View root) {
        if (root instanceof HiveSampleVideoPlayer) return (HiveSampleVideoPlayer) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                HiveSampleVideoPlayer found = player(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedItemPlaysInTheList() throws Exception {
        firstCard(list).findViewById(R.id.iv_cover).performClick();
        // The player is looked up again on every poll, since it may not be attached when the wait
        // starts.
        waitFor(() -> player(list) != null && player(list).getCoreVideoPlayer().getStatus() == 3);
        HiveSampleVideoPlayer player = player(list);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The inline player is expected to report player type 1.
        assertEquals(1, player.getController().getPlayerType());
        // the item's cover lies over the player until the video plays
        waitFor(() -> player.bindMenu().getVisibility() == View.GONE);
    }

    @Test
    public void theItemTitleOpensTheDetailPage() throws Exception {
        firstCard(list).findViewById(R.id.layout_action).performClick();
        waitFor(() -> true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), intent.getComponent().getClassName());
        // The extra must be positive; -1 is the fallback that getIntExtra returns when the intent
        // lacks movieId.
        assertTrue(intent.getIntExtra("movieId", -1) > 0);
    }
}
