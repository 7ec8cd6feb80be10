/*
 * Drives the favourites and feedback screens under Robolectric against a StubServer started before
 * each test, with the demo account logged in through PersonalTestSupport. Each test hosts its
 * fragment in CommonFragmentActivity through open. Because list contents arrive through the app's
 * asynchronous requests, the tests poll with waitFor and then check adapter items, child views and
 * the latest toast.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.call;
import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The favourites list (add, list, remove) and the feedback screen (send, list). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class FavoriteFeedbackTest {

    /**
     * Created in setUp and shut down in tearDown, so each test talks to its own server instance.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // login only returns once the session is in place, so the test body's requests are made as
        // the signed-in demo user.
        login("demo", "123456");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * The "fragment_clazz_name" extra tells CommonFragmentActivity which fragment class to show;
     * setup plus visible attach it to a window so its views lay out and accept clicks.
     */
    private static CommonFragmentActivity open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", fragment.getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aFavouriteAddedIsListedAndGoneAfterRemoval() throws Exception {
        // The favourite is added through the API before the screen opens, so the first load lists
        // exactly that one drama.
        call(BirdApiService.getDataApi().addFavorite("101"));
        CommonFragmentActivity activity = open(FragmentFavorite.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerListAdapter adapter = (RecyclerListAdapter) list.getAdapter();
        // Waits on both the adapter and the RecyclerView, because an item can be in the adapter
        // before a child view exists for it, and getChildAt(0) below needs the view.
        waitFor(() -> adapter.getItems().size() == 1 && list.getChildCount() == 1);
        assertEquals(101, ((com.galvivo.net.data.DramaBean) adapter.getItems().get(0).getData()).getId());

        // A long press turns edit mode on; the checked favourite is removed.
        list.getChildAt(0).performLongClick();
        // The first wait sees edit mode reach the item; the second lets the list rebind before the
        // row is clicked to check it.
        waitFor(() -> adapter.getItems().get(0).isVisible());
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(adapter.getItems().get(0).isSelected());
        // Removal finishes asynchronously, so the test waits for an empty adapter before reading
        // the latest toast.
        activity.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> adapter.getItems().isEmpty());
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackSentShowsInTheListAndEmptyTextIsRefused() throws Exception {
        CommonFragmentActivity activity = open(FragmentFeedbackHost.class);
        ViewGroup list = activity.findViewById(R.id.layout_list);
        EditText content = activity.findViewById(R.id.et_content);

        // A blank-only entry is refused with a toast, so the later wait for exactly one row also
        // shows that nothing was added here.
        content.setText("  ");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        content.setText("投屏时没有声音");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("投屏时没有声音", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // After a successful send the input field is cleared.
        assertEquals("", content.getText().toString());
    }
}
