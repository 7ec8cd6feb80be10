/*
 * Drives the home screen's live tab against a stub server. setUp waits for the global config to
 * load, then clears the room-category helper's singleton and waits until a new helper has cached
 * the categories. The test switches the tab host to "f8" and takes the first ViewPager in that
 * fragment's view. It checks the page count and a category title, moves to page 2, climbs from a
 * room's title to its card, and checks that clicking the card starts the live room screen with
 * that room's id.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.RoomCategoryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

/** The live tab (f8) of the home screen: room categories as pages, rooms as cards. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private StubServer server;
    /**
     * Stays null until the test builds the activity, so tearDown only closes an activity that
     * exists.
     */
    private ActivityController<ActivityTab> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AtomicBoolean loaded = new AtomicBoolean();
        // loadConfig reports through a callback; waitFor pumps the main looper until the flag is
        // set, and fails after 15 s.
        GlobalConfig.getInstance().loadConfig(() -> loaded.set(true));
        waitFor(loaded::get);
        // a new process: the helper asks the server for the categories when it is first made
        java.lang.reflect.Field instance = RoomCategoryHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target is null; a null instance makes the next getInstance
        // build a new helper.
        instance.set(null, null);
        // Waits until the new helper has a non-null category cache, so the tab never starts from
        // an empty list.
        waitFor(() -> RoomCategoryHelper.getInstance().getCachedRoomCategories() != null);
    }

    @After
    public void tearDown() {
        // The activity is taken through its lifecycle before the server it talks to goes away.
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * Depth-first search for the first TextView whose text, turned into a plain String, equals
     * text exactly; returns null when none matches.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLiveTabListsCategoriesAndTheirRoomsAndOpensARoom() throws Exception {
        controller = Robolectric.buildActivity(ActivityTab.class).setup();
        ActivityTab activity = controller.get();
        TabHelper.postTabEvent("f8");
        // Both checks are needed, because the tag can resolve before the fragment has created its
        // view.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f8") instanceof FragmentLiveHost
                && activity.getSupportFragmentManager().findFragmentByTag("f8").getView() != null);
        View host = activity.getSupportFragmentManager().findFragmentByTag("f8").getView();
        ViewPager pages = PlayerTestSupport.ofType(host, ViewPager.class);
        // the recommended page, then one page per category of the server
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(find(host, "电影放映厅") != null);

        // Rooms of the selected page appear only after it is shown, hence the wait on a room title
        // below.
        pages.setCurrentItem(2);
        waitFor(() -> find(host, "周末影院") != null);
        View card = find(host, "周末影院");
        while (!(card instanceof com.galvivo.card.LiveRoomCardImpl)) card = (View) card.getParent();
        card.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLive.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing by chance.
        assertEquals(2, intent.getIntExtra("roomId", -1));
    }
}
