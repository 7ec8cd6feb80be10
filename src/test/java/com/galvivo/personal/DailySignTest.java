/*
 * Tests of the daily sign started from the task centre, each with a fresh StubServer and its
 * config loaded. Logged in, a confirmed sign changes the button text, raises the server balance
 * and updates the header. A second tap gives a toast without opening a new dialog, and a direct
 * API call that same day gets code 400 with the balance unchanged. As a guest, a sign adds the
 * daily points quota to the local balance in BirdVipControl, once only.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.call;
import static com.galvivo.personal.PersonalTestSupport.loadConfig;
import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.net.BaseResult;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespUserAccount;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.DialogDailySign;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily sign from the task centre: once a day, recorded by the server when logged in, local points as a guest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class DailySignTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        loadConfig();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static CommonFragmentActivity openTaskCenter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentTaskCenter.class.getName());
        // Builds the task centre and makes it visible.
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().visible().get();
    }

    /**
     * Read through the API, so the figure is the server's balance, not what the screen shows.
     */
    private static double balance() throws InterruptedException {
        return ((BaseResult<RespUserAccount>) call(BirdApiService.getDataApi().getUserAccount())).getData().getBalance();
    }

    @Test
    public void aSecondSignTheSameDayIsRefused() throws Exception {
        login("demo", "123456");
        double before = balance();
        CommonFragmentActivity activity = openTaskCenter();
        TextView signText = activity.findViewById(R.id.fD);
        assertEquals("点击签到", signText.getText().toString());

        // Clicking the aZ view opens a DialogDailySign; its positive button sends the sign.
        activity.findViewById(R.id.aZ).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogDailySign && dialog.isShowing());
        dialog.findViewById(R.id.tv_positive).performClick();
        // The sign request is asynchronous, so the text is polled instead of checked straight
        // away.
        waitFor(() -> "签到成功".equals(signText.getText().toString()));
        // The server recorded it: the level's daily points were paid, and the header shows them.
        double paid = balance();
        assertTrue(paid > before);
        TextView coins = activity.findViewById(R.id.fh);
        // The header shows the balance truncated to an int, e.g. a paid balance of 35.0 gives "总金币
        // 35".
        waitFor(() -> ("总金币 " + (int) paid).equals(coins.getText().toString()));

        activity.findViewById(R.id.aZ).performClick();
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        // The same latest dialog means no new one was opened.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Read just before the direct call so the comparison shows the refused call changed
        // nothing.
        double after = balance();
        // Even past the app's own check the server takes no second sign that day.
        BaseResult<?> again = (BaseResult<?>) call(BirdApiService.getDataApi().dailySign());
        assertEquals(400, again.getCode());
        assertEquals(after, balance(), 0.001);
    }

    @Test
    public void aGuestSignGrantsLocalPointsOnce() throws Exception {
        // Read before anything else; no login is done in this test, so the sign runs as a guest.
        int before = BirdVipControl.getPointBalance();
        CommonFragmentActivity activity = openTaskCenter();
        activity.findViewById(R.id.aZ).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_positive).performClick();
        // The dialog closes and the points are already there with no wait, so the guest sign is
        // applied right away.
        assertFalse(dialog.isShowing());
        // A positive quota keeps the equality below from passing with no points added.
        assertTrue(BirdVipControl.getDailyPointsQuota() > 0);
        assertEquals(before + BirdVipControl.getDailyPointsQuota(), BirdVipControl.getPointBalance());

        activity.findViewById(R.id.aZ).performClick();
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The second tap adds nothing.
        assertEquals(before + BirdVipControl.getDailyPointsQuota(), BirdVipControl.getPointBalance());
    }
}
