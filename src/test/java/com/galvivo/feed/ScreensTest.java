/*
 * Exercises search, the filter screens and the planet, find and list-player tabs under Robolectric
 * against a stub server. Each test starts the server and loads the global config from it, then
 * builds its screen directly or through open(). The tests read the first RecyclerView's
 * RecyclerListAdapter and compare drama names, counts and card types. Menus are driven by clicking
 * TextViews found by their exact text. Every step that waits on a request or an animation goes
 * through waitFor, which runs the main looper until its condition holds.
 */
package com.galvivo.feed;

import static com.galvivo.feed.FeedTestSupport.find;
import static com.galvivo.feed.FeedTestSupport.loadConfig;
import static com.galvivo.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.db.SearchRecord;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.find.FindTitleView;
import com.galvivo.module.find.FragmentFindHost;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.views.filter.FilterMenuExpandView;
import com.galvivo.views.core.CardLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Search, the filter screen and the planet, find and list-player tabs, against the server's dramas. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A new server is started and shut down around each test, so state changed in one test does
     * not carry over to another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before loadConfig, which blocks until the app's config has
        // loaded from it.
        server = StubServer.start();
        loadConfig();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Casts each item's data to DramaBean, so it is only used on lists that hold dramas; the names
     * keep the adapter's order.
     */
    private static List<String> names(RecyclerListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (CardItemData item : adapter.getItems()) names.add(((DramaBean) item.getData()).getName());
        return names;
    }

    @Test
    public void aSearchFindsDramasByAWordOfTheTitleAndIsKept() throws Exception {
        // With the searchKey extra, the screen searches for "星" as soon as it starts, with no
        // typing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class).putExtra("searchKey", "星");
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        View results = activity.findViewById(R.id.layout_result);
        RecyclerListAdapter adapter = (RecyclerListAdapter) find(results, RecyclerView.class).get(0).getAdapter();
        // Two of the server's dramas contain 星 in their titles, and they are returned in this
        // order.
        waitFor(() -> adapter.getItems().size() == 2);
        assertEquals(Arrays.asList("流浪星球", "星河少年"), names(adapter));
        // Search results use card type 9, not the 800 the feed and filter lists use.
        assertEquals(9, adapter.getItems().get(0).type);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The searched word is stored as a search record.
        assertEquals("星", SearchRecordService.queryAll().get(0).getKeyword());

        // back leaves the results for the history first
        activity.onBackPressed();
        // The first back press only hides the results layout; the activity is not finishing.
        assertEquals(View.GONE, results.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyWordIsRefused() throws Exception {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("   ");
        // A word of only spaces is refused with a toast. The results stay hidden and no record is
        // stored, and queryAll returning either null or an empty list is accepted.
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_result).getVisibility());
        List<SearchRecord> records = SearchRecordService.queryAll();
        assertTrue(records == null || records.isEmpty());
    }

    @Test
    public void withNoCategoriesCachedTheFilterMenusFetchThem() throws Exception {
        // The first activity is opened only so its menus fetch the categories; it is then left
        // behind once the cache is filled.
        open(FragmentFilterAll.class); // none cached yet: its menus ask the server for them
        waitFor(() -> CategoryHelper.getInstance().getCachedCategories() != null);
        // A second screen is opened after the cache is filled, so its menus are built from the
        // cached categories.
        View decor = open(FragmentFilterAll.class).getWindow().getDecorView();
        waitFor(() -> !find(decor, RecyclerView.class).isEmpty());
        RecyclerListAdapter adapter = (RecyclerListAdapter) find(decor, RecyclerView.class).get(0).getAdapter();
        // With no filter chosen, the list holds all 12 dramas.
        waitFor(() -> adapter.getItems().size() == 12);
        textView(decor, "分类").performClick(); // 电视剧 re-queries the list by it
        waitFor(() -> textView(decor, "电视剧") != null);
        textView(decor, "电视剧").performClick();
        // Choosing 电视剧 narrows the list to 5 dramas and closes the expanded menu, so both are
        // waited for together.
        waitFor(() -> adapter.getItems().size() == 5 && find(decor, FilterMenuExpandView.class).isEmpty());
        textView(decor, "类型").performClick();
        waitFor(() -> !find(decor, FilterMenuExpandView.class).isEmpty());
        List<String> types = new ArrayList<>();
        // The expanded menu's TextViews are read in drawing order, with 全部类型 first.
        for (TextView item : find(find(decor, FilterMenuExpandView.class).get(0), TextView.class)) types.add(item.getText().toString());
        assertEquals(Arrays.asList("全部类型", "动作片", "喜剧片", "爱情片", "科幻片", "国产剧", "港台剧"), types);
    }

    @Test
    public void aFilterChoiceNarrowsTheList() throws Exception {
        // An empty baseParams map means no preset filter, so the first load is unfiltered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFilter.class)
                .putExtra("type", 1).putExtra("baseParams", new HashMap<String, String>());
        ActivityFilter activity = Robolectric.buildActivity(ActivityFilter.class, intent).setup().get();
        waitFor(() -> !find(activity.getWindow().getDecorView(), RecyclerView.class).isEmpty());
        RecyclerListAdapter adapter = (RecyclerListAdapter) find(activity.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter();
        waitFor(() -> adapter.getItems().size() == 12);

        textView(activity.getWindow().getDecorView(), "地区").performClick();
        waitFor(() -> textView(activity.getWindow().getDecorView(), "香港") != null);
        textView(activity.getWindow().getDecorView(), "香港").performClick();
        // 香港 narrows the list to the two dramas from that region.
        waitFor(() -> adapter.getItems().size() == 2);
        assertEquals(Arrays.asList("长街追影", "鉴证实录"), names(adapter));
        // Filter results keep card type 800.
        assertEquals(800, adapter.getItems().get(0).type);

        // the same menu (now titled 香港) opens again
        waitFor(() -> find(activity.getWindow().getDecorView(), FilterMenuExpandView.class).isEmpty());
        // After a choice, the menu's title becomes that choice, so the same menu is reopened
        // through its new text.
        textView(activity.getWindow().getDecorView(), "香港").performClick();
        waitFor(() -> textView(activity.getWindow().getDecorView(), "大陆") != null);
        textView(activity.getWindow().getDecorView(), "大陆").performClick();
        // 大陆 replaces 香港 rather than adding to it, giving six dramas.
        waitFor(() -> adapter.getItems().size() == 6);
    }

    /**
     * Returns the first TextView in drawing order whose text is exactly this string, or null, so
     * waitFor can poll until a menu item appears.
     */
    private static TextView textView(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    @Test
    public void aPlanetSwipeBringsTheNextCard() throws Exception {
        CommonFragmentActivity activity = open(FragmentPlanet.class);
        waitFor(() -> !find(activity.getWindow().getDecorView(), RecyclerView.class).isEmpty());
        RecyclerView stack = find(activity.getWindow().getDecorView(), RecyclerView.class).get(0);
        CardLayoutManager layoutManager = (CardLayoutManager) stack.getLayoutManager();
        // Waits until both the top card and the card under it at position 1 are bound, so both of
        // their dramas can be read.
        waitFor(() -> layoutManager.topCard != null && stack.findViewHolderForAdapterPosition(1) != null);
        assertEquals(12, stack.getAdapter().getItemCount());
        DramaBean first = ((PlanetMovie2CardImpl) layoutManager.topCard).drama;
        DramaBean second = ((PlanetMovie2CardImpl) stack.findViewHolderForAdapterPosition(1).itemView).drama;

        // Clicking the R.id.n view swipes the top card away.
        activity.findViewById(R.id.n).performClick();
        // Checks by identity that the card that was second is now on top.
        waitFor(() -> layoutManager.topCard != null && ((PlanetMovie2CardImpl) layoutManager.topCard).drama == second);
        assertNotEquals(first.getId(), second.getId());
        // The swiped drama is removed from the adapter, taking the count from 12 to 11.
        assertEquals(11, stack.getAdapter().getItemCount());
    }

    /**
     * Each call builds a new CommonFragmentActivity that hosts the given fragment class through
     * the same extra FeedTest uses.
     */
    private static CommonFragmentActivity open(Class<?> tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", tab.getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void findTabShowsItsPagesAndTheNewestDramas() throws Exception {
        CommonFragmentActivity activity = open(FragmentFindHost.class);
        // The find tab has four pages; the test waits until all four title views exist.
        waitFor(() -> find(activity.getWindow().getDecorView(), FindTitleView.class).size() == 4);
        List<String> titles = new ArrayList<>();
        for (FindTitleView title : find(activity.getWindow().getDecorView(), FindTitleView.class)) {
            titles.add(((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("新片", "热点", "排行", "发现"), titles);

        // The first RecyclerView in the decor view is the first page's list, which must load 12
        // dramas.
        waitFor(() -> !find(activity.getWindow().getDecorView(), RecyclerView.class).isEmpty()
                && ((RecyclerListAdapter) find(activity.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter()).getItems().size() == 12);
        for (CardItemData item : ((RecyclerListAdapter) find(activity.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter()).getItems()) {
            // Every item must be a card of type 800.
            assertEquals(800, item.type);
        }
    }

    @Test
    public void listPlayerTabListsFiveRandomDramas() throws Exception {
        CommonFragmentActivity activity = open(FragmentListPlayer.class);
        waitFor(() -> !find(activity.getWindow().getDecorView(), RecyclerView.class).isEmpty()
                && ((RecyclerListAdapter) find(activity.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter()).getItems().size() == 5);
        for (CardItemData item : ((RecyclerListAdapter) find(activity.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter()).getItems()) {
            // Every item uses card type 30.
            assertEquals(30, item.type);
        }
    }
}
