package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.invite.ActivityInvite;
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
        PersonalTestSupport.call(BirdApiService.getDataApi().dailySign());
        login("demo", "123456");
        ActivityInvite activity = Robolectric.buildActivity(ActivityInvite.class).setup().get();
        TextView pending = activity.findViewById(R.id.fs);
        TextView succeeded = activity.findViewById(R.id.eF);
        TextView reward = activity.findViewById(R.id.dJ);
        waitFor(() -> pending.getText().length() > 0);
        assertEquals("0", pending.getText().toString());
        assertEquals("1", succeeded.getText().toString());
        assertEquals(BirdFormatUtils.formatNumber(10.0), reward.getText().toString());
    }

    @Test
    public void inviteCodeIsSyncedIntoTheInviteUrl() throws Exception {
        login("demo", "123456");
        BirdFormatUtils.syncInviteCode();
        waitFor(() -> "DM1001".equals(SPTools.getInstance().getString(SPConst.INVITE_CODE, "")));
        assertTrue(BirdFormatUtils.buildInviteUrl(-1).endsWith("/static/index.html?code=DM1001"));
    }
}
