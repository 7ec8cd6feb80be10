/*
 * Drives the home screen under Robolectric against a stub server. Before each test the server
 * starts, the app's global config is loaded through it, and a CommonFragmentActivity hosting
 * FragmentHome is built. Most tests start from feed(), which waits until the home fragment's child
 * fragments include a FragmentFeed with a view. The tests then read adapters and view trees
 * through find and waitFor, and check navigation by the intent the activity starts. The topic and
 * tiles helpers read the first dynamic topic card and its tile titles.
 */
package com.galvivo.feed;

import static com.galvivo.feed.FeedTestSupport.find;
import static com.galvivo.feed.FeedTestSupport.loadConfig;
import static com.galvivo.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.card.FeedIndexDynamicItemViewCard0;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.module.feed.FragmentFeed;
import com.galvivo.module.find.FindTitleView;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.dynamic_card.DynamicCardHostView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: its pages, the recommend feed of the server's dramas and a topic card's pages. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * A new stub server is started for each test and shut down after it; a test may change its
     * state, as the zero-lines test does with setConfig.
     */
    private StubServer server;
    private CommonFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started first because loadConfig waits for GlobalConfig to finish loading,
        // and the config it reads must come from this server.
        server = StubServer.start();
        loadConfig();
        // The extra names the fragment class that CommonFragmentActivity hosts; here it is the
        // home screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentHome.class.getName());
        // setup() runs create, start and resume, so the home fragment is already added when feed()
        // begins polling.
        activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * The list is filled inside the waitFor condition, and the condition turns true as soon as one
     * FragmentFeed with a view is found; the first one found is returned.
     */
    private FragmentFeed feed() throws InterruptedException {
        List<FragmentFeed> feeds = new ArrayList<>();
        waitFor(() -> {
            // The home fragment may not be attached yet while the looper is still running, so a
            // null or unadded fragment counts as not ready.
            Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (home == null || !home.isAdded()) return false;
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                // A page only counts once its view exists, because callers immediately search that
                // view.
                if (page instanceof FragmentFeed && page.getView() != null) feeds.add((FragmentFeed) page);
            }
            return !feeds.isEmpty();
        });
        return feeds.get(0);
    }

    @Test
    public void homePagesAreTheFeedThenTheConfiguredTopicGroups() throws Exception {
        // Called only to wait until the home pager and its title views are built.
        feed();
        List<String> titles = new ArrayList<>();
        // find walks the tree in drawing order, so the titles come back in tab order: the feed
        // first, then each topic group from the config.
        for (FindTitleView title : find(activity.getWindow().getDecorView(), FindTitleView.class)) {
            titles.add(((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "热播推荐", "会员专享"), titles);
    }

    @Test
    public void feedShowsTheServersDramasAndATapOpensTheDetail() throws Exception {
        // The first RecyclerView under the feed's view is taken as the feed list.
        RecyclerView list = find(feed().getView(), RecyclerView.class).get(0);
        RecyclerListAdapter adapter = (RecyclerListAdapter) list.getAdapter();
        // Polls until all 12 dramas of the first load are in the adapter.
        waitFor(() -> adapter.getItems().size() == 12);
        List<String> names = new ArrayList<>();
        for (CardItemData item : adapter.getItems()) {
            // Every feed item must use card type 800.
            assertEquals(800, item.type);
            names.add(((DramaBean) item.getData()).getName());
        }
        assertEquals(Arrays.asList("流浪星球", "风驰人生", "长街追影", "春日来信", "深海回声", "笑傲厨房", "边城往事",
                "小巷人家", "鉴证实录", "山海之约", "城市猎人", "星河少年"), names);

        // Scrolls to the last item, then takes the first MovieItemCardImpl now bound. Its R.id.fd
        // text is matched by name against the adapter items to find the DramaBean it shows.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> !find(list, MovieItemCardImpl.class).isEmpty());
        MovieItemCardImpl card = find(list, MovieItemCardImpl.class).get(0);
        String title = ((TextView) card.findViewById(R.id.fd)).getText().toString();
        DramaBean shown = null;
        for (CardItemData item : adapter.getItems()) {
            if (((DramaBean) item.getData()).getName().equals(title)) shown = (DramaBean) item.getData();
        }
        // The click does not open the detail screen directly; it records a started intent on the
        // shadow activity, which is read back here.
        card.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), started.getComponent().getClassName());
        // movieId must equal the id of the drama shown on the tapped card. A missing extra reads
        // as -1, so the check fails.
        assertEquals(shown.getId(), started.getIntExtra("movieId", -1));
    }

    @Test
    public void aTopicCardPagesThroughItsDramasAndWrapsAround() throws Exception {
        View page = feed().getView();
        // the first group of "config.index.topics.tabs" (热播推荐): its first topic, four dramas a page
        waitFor(() -> !find(page, DynamicCardHostView.class).isEmpty()
                && find(page, DynamicCardHostView.class).get(0).findViewById(R.id.tv_next_page) != null
                && !tiles(topic(page)).isEmpty());
        // topic() takes the first FeedIndexDynamicCardImpl inside the first DynamicCardHostView,
        // so the card under test is the first group's first topic.
        FeedIndexDynamicCardImpl topic = topic(page);
        assertEquals(Arrays.asList("小巷人家", "流浪星球", "春日来信", "鉴证实录"), tiles(topic));

        topic.findViewById(R.id.tv_next_page).performClick();
        // The topic holds six dramas, four to a page, so the second page shows the remaining two.
        waitFor(() -> tiles(topic).size() == 2);
        assertEquals(Arrays.asList("风驰人生", "山海之约"), tiles(topic));

        topic.findViewById(R.id.tv_next_page).performClick();
        // A third page would be empty, so the next click wraps back to the first page; the size of
        // 4 and the first name, 小巷人家, show this.
        waitFor(() -> tiles(topic).size() == 4);
        assertEquals("小巷人家", tiles(topic).get(0));
    }

    @Test
    public void aTopicsMoreOpensItsListOfDramas() throws Exception {
        View page = feed().getView();
        // the card of "config.index.topics" (新片速递) carries its config key to the topic list
        waitFor(() -> find(page, FeedIndexDynamicCardImpl.class).size() > 2
                && find(page, FeedIndexDynamicCardImpl.class).get(0).getVisibility() == View.VISIBLE);
        // The first FeedIndexDynamicCardImpl in drawing order is the config.index.topics card. Its
        // tv_more click starts the topic list screen.
        find(page, FeedIndexDynamicCardImpl.class).get(0).findViewById(R.id.tv_more).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTopicMovieList.class.getName(), started.getComponent().getClassName());

        // The topic list screen is built from the started intent itself, so it receives every
        // extra the card put on it.
        ActivityTopicMovieList list = Robolectric.buildActivity(ActivityTopicMovieList.class, started).setup().get();
        // The R.id.fS view shows the topic's name as it was carried from the config.
        assertEquals("新片速递", ((TextView) list.findViewById(R.id.fS)).getText().toString());
        RecyclerListAdapter adapter = (RecyclerListAdapter) find(list.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter();
        waitFor(() -> adapter.getItems().size() == 6);
        List<String> names = new ArrayList<>();
        for (CardItemData item : adapter.getItems()) names.add(((DramaBean) item.getData()).getName());
        assertEquals(Arrays.asList("星河少年", "山海之约", "深海回声", "小巷人家", "春日来信", "鉴证实录"), names);
    }

    @Test
    public void aTopicOfNoLinesLeavesTheFeedShowing() throws Exception {
        // a grid topic of maxLines 0 made a page size of zero, and the feed crashed dividing by it
        server.state().setConfig("config.index.topics", "{\"topicStyle\":1,\"maxLines\":0,\"topicList\":[{\"name\":\"新片速递\","
                + "\"list\":\"205,203,105\",\"style\":1,\"maxLines\":0,\"open\":true}]}");
        // The app reads the changed config again here. loadConfig also resets
        // GCDefaultConst.cachedStyle, so the new home screen does not reuse a cached style.
        loadConfig();
        // A new activity is built from the same intent so that the home screen is rebuilt from the
        // zero-line config.
        activity = Robolectric.buildActivity(CommonFragmentActivity.class, activity.getIntent()).setup().get();
        RecyclerView list = find(feed().getView(), RecyclerView.class).get(0);
        // The test passes if the feed still loads its 12 dramas with that topic present.
        waitFor(() -> ((RecyclerListAdapter) list.getAdapter()).getItems().size() == 12);
    }

    @Test
    public void everyOrderOfPageSwitchesShowsEachPage() throws Exception {
        RecyclerView feedList = find(feed().getView(), RecyclerView.class).get(0);
        waitFor(() -> ((RecyclerListAdapter) feedList.getAdapter()).getItems().size() == 12);
        feedList.scrollToPosition(feedList.getAdapter().getItemCount() - 1);
        // Waits until the holder for position 0 is gone, which shows the list really scrolled away
        // from the top before the page switches begin.
        waitFor(() -> feedList.findViewHolderForAdapterPosition(0) == null);
        // from the scrolled feed straight to 会员专享, back to 推荐, then one page at a time
        for (String name : Arrays.asList("会员专享", "推荐", "热播推荐", "会员专享", "推荐")) {
            for (FindTitleView title : find(activity.getWindow().getDecorView(), FindTitleView.class)) {
                // contentEquals compares against the CharSequence the title view holds. Only the
                // title whose text matches is clicked.
                if (name.contentEquals(((TextView) title.findViewById(R.id.tv_title)).getText())) title.performClick();
            }
            waitFor(() -> {
                ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class).get(0);
                Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    // Every child fragment of the home screen is cast to IPagerFragment; its
                    // PagerTag gives the page's name and its index in the pager.
                    PagerTag tag = ((IPagerFragment) page).getPagerTag();
                    // A page counts as shown only if the pager's current item is that page's
                    // index, the page's view hangs directly under the pager, and its first
                    // RecyclerView has child views.
                    if (tag.name.equals(name)) return pager.getCurrentItem() == tag.index && page.getView().getParent() == pager
                            && find(page.getView(), RecyclerView.class).get(0).getChildCount() > 0;
                }
                // No page carries the name yet, so the loop keeps running the looper.
                return false;
            });
        }
    }

    /**
     * Throws if the page has no DynamicCardHostView or no topic card in it, so callers wait for
     * both first.
     */
    private static FeedIndexDynamicCardImpl topic(View page) {
        return find(find(page, DynamicCardHostView.class).get(0), FeedIndexDynamicCardImpl.class).get(0);
    }

    /**
     * Reads the R.id.fd text of each tile in drawing order, which is the order the topic page
     * shows them; this list is empty until the tiles are bound.
     */
    private static List<String> tiles(FeedIndexDynamicCardImpl topic) {
        List<String> names = new ArrayList<>();
        for (FeedIndexDynamicItemViewCard0 tile : find(topic, FeedIndexDynamicItemViewCard0.class)) {
            names.add(((TextView) tile.findViewById(R.id.fd)).getText().toString());
        }
        return names;
    }
}
