/*
 * Tests of the withdrawal screen, reached through the task centre's balance entry, each with a
 * fresh StubServer and its config loaded. openBalance builds the task centre, clicks the entry and
 * returns the intent it started. The guest test only checks where that intent points; the
 * logged-in tests build ActivityBalance from it. Amount options are children of grid_amount: an
 * option above the balance is dimmed (alpha below 1), and clicking it gives a toast and leaves it
 * unselected. The last test adds an account through the add form, opens the picker from the
 * balance screen and hands the picker's result back by hand.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.call;
import static com.galvivo.personal.PersonalTestSupport.loadConfig;
import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.AccountAddressSelectedCardImpl;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.personal.FragmentAccountAddressAdd;
import com.galvivo.net.BaseResult;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespUserAccount;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The balance screen: login and the config's ratio needed; only amounts below the balance can be withdrawn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class BalanceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Loaded after the server has started, so the app's config comes from it.
        loadConfig();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The balance entry of the task centre, as the app reaches it; returns the screen it opened. */
    private static Intent openBalance() {
        // CommonFragmentActivity hosts the fragment whose class name is given in this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentTaskCenter.class.getName());
        CommonFragmentActivity taskCenter = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        taskCenter.findViewById(R.id.ge).performClick();
        // Robolectric records a started activity without launching it, so the intent is returned
        // and callers build the screen from it.
        return shadowOf(taskCenter).getNextStartedActivity();
    }

    @Test
    public void aGuestIsSentToLogin() {
        // Only checks that a guest is not sent to the balance screen.
        assertNotEquals(ActivityBalance.class.getName(), openBalance().getComponent().getClassName());
    }

    @Test
    public void aWithdrawAboveTheBalanceIsRefused() throws Exception {
        login("demo", "123456");
        Intent intent = openBalance();
        assertEquals(ActivityBalance.class.getName(), intent.getComponent().getClassName());
        ActivityBalance activity = Robolectric.buildActivity(ActivityBalance.class, intent).setup().get();
        ViewGroup amounts = activity.findViewById(R.id.grid_amount);
        // 30 coins at 100 coins a yuan: every amount is above the balance and dimmed.
        waitFor(() -> amounts.getChildAt(0).getAlpha() < 1f);
        TextView tenYuan = (TextView) amounts.getChildAt(0);
        assertEquals("10元", tenYuan.getText().toString());
        tenYuan.performClick();
        // The refusal comes as a toast, and the option stays unselected.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(tenYuan.isSelected());

        activity.findViewById(R.id.btn_withdraw).performClick();
        // Withdrawing with no amount chosen opens a dialog; clicking its Y view gives the toast
        // checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.Y).performClick();
        assertEquals("您还没选提现金额", ShadowToast.getTextOfLatestToast());
        // Nothing was taken from the account.
        BaseResult<RespUserAccount> account = (BaseResult<RespUserAccount>) call(BirdApiService.getDataApi().getUserAccount());
        // The stub account still holds 30, within 0.001.
        assertEquals(30, account.getData().getBalance(), 0.001);
    }

    @Test
    public void anAmountEqualToTheBalanceCanBePicked() throws Exception {
        // fault: the option equal to the balance was shown enabled but refused as "金币不足" when tapped
        server.state().setConfig("config.account.setting", "{\"ratio\": 1, \"exchangeRate\": 100}");
        // Reloaded so the app uses the new ratio before the screen is built.
        loadConfig();
        login("demo", "123456");
        ActivityBalance activity = Robolectric.buildActivity(ActivityBalance.class, openBalance()).setup().get();
        ViewGroup amounts = activity.findViewById(R.id.grid_amount);
        // 30 coins at 1 coin a yuan: 30元 is the whole balance and stays enabled.
        waitFor(() -> amounts.getChildAt(2).getAlpha() < 1f);
        TextView thirtyYuan = (TextView) amounts.getChildAt(1);
        assertEquals("30元", thirtyYuan.getText().toString());
        assertEquals(1f, thirtyYuan.getAlpha(), 0f);
        thirtyYuan.performClick();
        assertNotEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(thirtyYuan.isSelected());
        // Picking 30元 leaves the 10元 option unselected.
        assertFalse(amounts.getChildAt(0).isSelected());
    }

    @Test
    public void anAccountAddedIsPickedForTheWithdrawal() throws Exception {
        login("demo", "123456");
        // The add form is opened directly in the fragment host, not through the balance screen.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentAccountAddressAdd.class.getName());
        CommonFragmentActivity form = Robolectric.buildActivity(CommonFragmentActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("小明");
        ((EditText) form.findViewById(R.id.et_number)).setText("demo@pay.example");
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishing marks the end of the submit.
        waitFor(form::isFinishing);

        ActivityBalance balance = Robolectric.buildActivity(ActivityBalance.class, openBalance()).setup().get();
        ViewGroup address = balance.findViewById(R.id.layout_address);
        // The saved account shows up as a single card once the balance screen has loaded it.
        waitFor(() -> address.getChildCount() == 1);
        address.getChildAt(0).performClick();
        // Clicking the card starts the picker for a result; the intent is taken from the shadow
        // and the picker is built from it.
        Intent pick = shadowOf(balance).getNextStartedActivityForResult().intent;
        CommonFragmentActivity picker = Robolectric.buildActivity(CommonFragmentActivity.class, pick).setup().get();
        ViewGroup accounts = picker.findViewById(R.id.layout_list);
        waitFor(() -> accounts.getChildCount() == 1);
        // Clicking the el view in the first row makes the picker finish at once.
        accounts.getChildAt(0).findViewById(R.id.el).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the balance screen, since Robolectric does
        // not deliver results between activities it built separately.
        shadowOf(balance).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After the result the card becomes an AccountAddressSelectedCardImpl, whose dF text shows
        // the chosen account.
        waitFor(() -> address.getChildAt(0) instanceof AccountAddressSelectedCardImpl);
        assertEquals("demo@pay.example", ((TextView) address.getChildAt(0).findViewById(R.id.dF)).getText().toString());
    }
}
