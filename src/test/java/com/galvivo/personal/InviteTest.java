/*
 * Checks the invite screens against the StubServer: the statistics page, the records page with its
 * two status tabs, and the invite code stored in preferences and appended to the share url. Tests
 * switch accounts with login and cause server-side changes through dailySign, whose first call by
 * an invitee turns a pending invite into a succeeded one. tab and texts walk the view tree of
 * ActivityInviteDetail instead of looking rows up by fixed ids.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.bird.R;
import com.galvivo.module.invite.ActivityInvite;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.invite.FragmentInvitePager;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Invite statistics from the server, and the invite code that share links carry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class InviteTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void statisticsShowTheServersNumbers() throws Exception {
        // vip was invited by demo; its first sign-in makes the invite a success worth 10 coins.
        login("vip", "654321");
        // The sign-in is sent as vip; logging back in as demo afterwards makes the activity load
        // demo's statistics.
        PersonalTestSupport.call(BirdApiService.getDataApi().dailySign());
        login("demo", "123456");
        ActivityInvite activity = Robolectric.buildActivity(ActivityInvite.class).setup().get();
        TextView pending = activity.findViewById(R.id.fs);
        TextView succeeded = activity.findViewById(R.id.eF);
        TextView reward = activity.findViewById(R.id.dJ);
        // Waits until pending has any text, taken as the sign that the reply has been shown, then
        // compares all three views.
        waitFor(() -> pending.getText().length() > 0);
        assertEquals("0", pending.getText().toString());
        assertEquals("1", succeeded.getText().toString());
        // The reward is compared through BirdFormatUtils.formatNumber, so the test follows the
        // app's number formatting instead of a hard-coded string.
        assertEquals(BirdFormatUtils.formatNumber(10.0), reward.getText().toString());
    }

    /** The names a records tab (its status: "3" succeeded, "0" on the way) lists. */
    private static String tab(ActivityInviteDetail records, String status) {
        // Each tab is a FragmentInvitePager child of the invite_host fragment; its pager tag's obj
        // holds a String array whose first entry is the status, so only the matching tab's views
        // are collected.
        Fragment host = records.getSupportFragmentManager().findFragmentById(R.id.invite_host);
        StringBuilder names = new StringBuilder();
        for (Fragment pager : host.getChildFragmentManager().getFragments()) {
            if (status.equals(((String[]) ((FragmentInvitePager) pager).getPagerTag().obj)[0])) texts(pager.getView(), names, null);
        }
        return names.toString();
    }

    /** Collects the names of the list rows under view; or taps the tab whose title is tap. */
    private static void texts(View view, StringBuilder out, String tap) {
        // Collect mode (tap null): every tv_title view adds its text and a ';', so two rows read
        // "a;b;" and an empty tab gives "".
        if (tap == null && view.getId() == R.id.tv_title) out.append(((TextView) view).getText()).append(';');
        // Tap mode: when a TextView's text equals tap, the view two levels above it is clicked,
        // not the TextView itself.
        if (tap != null && view instanceof TextView && tap.equals(((TextView) view).getText().toString())) ((View) view.getParent().getParent()).performClick();
        // Recurses depth-first into every child of a ViewGroup; for a leaf view the loop condition
        // fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out, tap);
    }

    @Test
    public void inviteRecordsListTheInviteesInTheirTabs() throws Exception {
        // vip invited lee, who has not signed in yet: on the way; after lee's first sign-in: succeeded
        login("vip", "654321");
        ActivityInviteDetail records = Robolectric.buildActivity(ActivityInviteDetail.class).setup().get();
        // Both tab fragments must exist before tapping, since texts can only find a tab title that
        // has been inflated.
        waitFor(() -> records.getSupportFragmentManager().findFragmentById(R.id.invite_host).getChildFragmentManager().getFragments().size() == 2);
        // Taps the tab titled with this text before the status "0" list is read.
        texts(records.getWindow().getDecorView(), null, "还在路上");
        waitFor(() -> tab(records, "0").equals("李雷;"));
        assertEquals("", tab(records, "3"));
        login("lee", "abcdef");
        PersonalTestSupport.call(BirdApiService.getDataApi().dailySign());
        login("vip", "654321");
        // A fresh ActivityInviteDetail is built so the records are loaded anew after lee's
        // sign-in.
        ActivityInviteDetail again = Robolectric.buildActivity(ActivityInviteDetail.class).setup().get();
        waitFor(() -> tab(again, "3").equals("李雷;"));
        assertEquals("", tab(again, "0"));
    }

    @Test
    public void inviteCodeIsSyncedIntoTheInviteUrl() throws Exception {
        login("demo", "123456");
        // The code arrives asynchronously and is stored under SPConst.INVITE_CODE; the wait polls
        // preferences until it holds demo's code.
        BirdFormatUtils.syncInviteCode();
        waitFor(() -> "DM1001".equals(SPTools.getInstance().getString(SPConst.INVITE_CODE, "")));
        // Only the ending of buildInviteUrl(-1) is checked, so the host part may vary.
        assertTrue(BirdFormatUtils.buildInviteUrl(-1).endsWith("/static/index.html?code=DM1001"));
    }
}
