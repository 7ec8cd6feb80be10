/*
 * Drives the comment tab of the detail page against a local stub server. setUp starts the server,
 * reports a Wi-Fi connection, logs in and launches the detail activity through its own start
 * helper. It then moves the pager to its second page and waits until a comment seeded by the
 * server is rendered, so every test starts with the list already loaded. The static find helper
 * searches depth-first for a TextView with an exact text, and the other helpers build on it:
 * commentCard climbs to the enclosing card, scrollToEnd scrolls the comment list, and send fills
 * and submits the newest dialog.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.login;
import static com.galvivo.player.PlayerTestSupport.mediaOfLength;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The comment tab of the detail page (drama 101). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private StubServer server;
    private ActivityController<ActivityDetailPlayer> controller;
    private ActivityDetailPlayer activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        mediaOfLength(60000);
        // on Wi-Fi the detail page plays without asking first
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network, so the activity sees Wi-Fi without any
        // real connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        login("demo", "123456");
        Activity host = PlayerTestSupport.host();
        ActivityDetailPlayer.startWithMovie(host, 101);
        // startWithMovie only records the launch on the host; the recorded intent is replayed into
        // a Robolectric controller, so the activity gets the same extras the app would pass.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityDetailPlayer.class, intent).setup();
        activity = controller.get();
        waitFor(() -> activity.getCurrentVideo() != null);
        ViewPager tabs = PlayerTestSupport.ofType(activity.findViewById(R.id.cW), ViewPager.class);
        // Index 1 is the second page; the wait on the next line blocks until the seeded comment
        // appears there.
        tabs.setCurrentItem(1);
        waitFor(() -> find(activity.findViewById(R.id.cW), "特效很震撼") != null);
    }

    @After
    public void tearDown() {
        // Runs the lifecycle down before the server shuts, so no request from the activity
        // outlives the server.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private static TextView find(View root, String text) {
        // Matches only the full text, so a partial match returns null. Children are searched in
        // order, so the first match in a pre-order walk wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View commentCard(String content) {
        View view = find(activity.findViewById(R.id.cW), content);
        while (!(view instanceof com.galvivo.card.CommentCardImpl)) view = (View) view.getParent();
        return view;
    }

    private boolean scrollToEnd() {
        View view = find(activity.findViewById(R.id.cW), "特效很震撼");
        while (view != null && !(view instanceof RecyclerView)) view = (View) view.getParent();
        // Always returns true so it can sit inside a waitFor condition: each poll scrolls again to
        // the last item before the lookup, which catches items added since the previous poll.
        if (view != null) ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        return true;
    }

    private Dialog send(String text) {
        // Takes whatever dialog opened last, so the caller must open the comment dialog first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.tv_post).performClick();
        return dialog;
    }

    @Test
    public void anEmptyCommentIsRefusedAndAPostedOneIsListed() throws Exception {
        activity.findViewById(R.id.comment_button).performClick();
        Dialog dialog = send("   ");
        // Gives a post of the blank text time to close the dialog, so the check that follows shows
        // the blank text was refused.
        Thread.sleep(300);
        waitFor(dialog::isShowing);
        send("画面太美了");
        waitFor(() -> !dialog.isShowing());
        // the hot order lists the new comment (no likes yet) last: scroll down to it
        waitFor(() -> scrollToEnd() && find(activity.findViewById(R.id.cW), "画面太美了") != null);
    }

    @Test
    public void aLikeCountsAndAReplyShowsUnderTheComment() throws Exception {
        View card = commentCard("特效很震撼");
        card.findViewById(R.id.cO).performClick();
        // After a single click the count view is expected to read 6.
        assertEquals("6", ((TextView) card.findViewById(R.id.fZ)).getText().toString());

        // Checks first that the reply is absent, so the later wait proves this send added it and
        // it was not seeded.
        assertNull(find(card, "我也觉得"));
        // Clicking the card is expected to open the dialog that send then fills.
        card.performClick();
        send("我也觉得");
        waitFor(() -> find(card, "我也觉得") != null);
    }
}
