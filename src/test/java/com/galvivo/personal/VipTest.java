/*
 * Walks through ActivityJoinVip with demo logged in: product cards loaded from the server, moving
 * the selection, confirming payment and landing on ActivitySuccess. server.state() exposes the
 * orders the StubServer recorded, so the test checks the created order's product and unpaid
 * status. markOrderPaid then switches that order to paid, after which a user reload reports the
 * product's level. reloadedLevelName asks UserProvider to refresh the user and reads the level
 * name afterwards.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.loadConfig;
import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.module.vips.ActivityJoinVip;
import com.galvivo.net.OnHttpListener;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Joining VIP: the server's products, the first preselected; paying only creates an order, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class VipTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Login happens inside the test, so levelName can be read right after it and before any
        // order exists.
        loadConfig();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The VIP level name after the app reloads the user from the server. */
    private static String reloadedLevelName() throws InterruptedException {
        // Only success is waited on; a failed refresh shows up as a waitFor timeout.
        AtomicBoolean done = new AtomicBoolean();
        UserProvider.getInstance().updateUserInfo(new OnHttpListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                done.set(true);
            }
        });
        waitFor(done::get);
        // Read after the refresh, so it reflects the server's current level rather than the one
        // stored at login.
        return BirdVipControl.getVipLevelName();
    }

    @Test
    public void anOrderStaysUnpaidAndVipIsNotGranted() throws Exception {
        login("demo", "123456");
        String levelName = BirdVipControl.getVipLevelName();
        ActivityJoinVip activity = Robolectric.buildActivity(ActivityJoinVip.class).setup().get();
        LinearLayout products = activity.findViewById(R.id.layout_products);
        // Three products come from the server, and the first is selected as soon as the cards
        // appear.
        waitFor(() -> products.getChildCount() == 3);
        VipsItemCardImpl first = (VipsItemCardImpl) products.getChildAt(0);
        assertTrue(first.isSelected());
        assertFalse(products.getChildAt(1).isSelected());
        assertEquals("月度会员", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        // Choosing another product moves the selection.
        products.getChildAt(2).performClick();
        assertFalse(first.isSelected());
        assertTrue(products.getChildAt(2).isSelected());

        activity.findViewById(R.id.btn_pay).performClick();
        // Paying first shows a dialog; the order is only expected on the server after the click
        // inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Y).performClick();
        // The order reaches the server and the success screen starts asynchronously, so each is
        // waited for in turn.
        waitFor(() -> !server.state().orders().isEmpty());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySuccess.class.getName(), success.getComponent().getClassName());
        // The controller is kept so destroy can be called on the success screen later.
        ActivityController<ActivitySuccess> controller = Robolectric.buildActivity(ActivitySuccess.class, success).setup();
        ActivitySuccess screen = controller.get();
        assertEquals("订单尚未支付，支付完成后会员才会生效", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());

        List<Map<String, Object>> orders = server.state().orders();
        assertEquals(1, orders.size());
        // productId 3 matches the third card chosen above, and status 0 is the unpaid state that
        // the success text describes.
        assertEquals(3, ((Number) orders.get(0).get("productId")).intValue());
        assertEquals(0, ((Number) orders.get(0).get("status")).intValue());
        // Before payment the level is unchanged from the one read right after login.
        assertEquals(levelName, reloadedLevelName());

        // Only a test's own call pays it; then the server grants the product's level.
        server.state().markOrderPaid((String) orders.get(0).get("orderNo"));
        assertEquals("终极会员", reloadedLevelName());
        // Closing the success screen closes the join screen too.
        screen.findViewById(R.id.tv_positive).performClick();
        // destroy runs the success screen's teardown, after which the join activity must be
        // finishing.
        controller.destroy();
        assertTrue(activity.isFinishing());
    }
}
