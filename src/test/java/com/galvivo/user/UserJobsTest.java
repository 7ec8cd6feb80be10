/*
 * Drives each account job (password login, the login form's remember switch and input check, SMS
 * login, captcha registration, and registering from the login form) through its own screen against
 * a StubServer. setUp starts the server and logs out, so every test begins logged out. Server
 * replies arrive asynchronously, so outcomes are polled, either as UserProvider state or as the
 * latest toast text. Codes the server issued (the SMS code and the captcha) are read back from
 * server.state() rather than guessed.
 */
package com.galvivo.user;

import static com.galvivo.net.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityLogin;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.ActivityRegister;
import com.galvivo.net.CookiesManager;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.views.widgets.SwitchImageView;


import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from its own screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UserProvider.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Compares only the latest toast, so a matching toast left over from earlier in the same test
     * would satisfy it at once.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenLogsInAndRemembers() throws Exception {
        // The refused attempt and the successful one each get a new activity instance, so the
        // second click starts from a fresh screen.
        ActivityLoginV2 activity = Robolectric.buildActivity(ActivityLoginV2.class).setup().get();
        type(activity, R.id.et_phone, "demo");
        type(activity, R.id.et_password, "wrong1");
        activity.findViewById(R.id.btn_submit).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(UserProvider.getInstance().isLogin());

        activity = Robolectric.buildActivity(ActivityLoginV2.class).setup().get();
        type(activity, R.id.et_phone, "demo");
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_submit).performClick();
        waitForToast("登录成功");
        assertEquals("demo", UserProvider.getInstance().getUser().getUsername());
        // read() returns the stored credentials; with remembering on, the password is kept as it
        // was typed.
        assertEquals("123456", UserProvider.getInstance().read().getPassword());
        // The token must also be written to shared preferences; the empty default makes the check
        // fail if nothing was stored.
        assertEquals(UserProvider.getInstance().getUserToken(), SPTools.getInstance().getString(SPConst.USER_TOKEN, ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginFragmentKeepsThePasswordOnlyWithTheSwitchOn() throws Exception {
        Activity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(activity, R.id.a, "demo");
        type(activity, R.id.b, "123456");
        ((SwitchImageView) activity.findViewById(R.id.g)).setChecked(false);
        activity.findViewById(R.id.k).performClick();
        waitFor(() -> UserProvider.getInstance().isLogin());
        assertNull(UserProvider.getInstance().read().getPassword());
    }

    @Test
    public void loginFragmentChecksTheInputBeforeAsking() throws Exception {
        Activity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(activity, R.id.a, "demo");
        // Four characters, under the six-character minimum in the expected toast, so no request
        // should be sent.
        type(activity, R.id.b, "1234");
        activity.findViewById(R.id.k).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        // Sleeping and idling the looper again lets any delayed or posted work run, so a request
        // that was sent anyway would show up as a login.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserProvider.getInstance().isLogin());
    }

    @Test
    public void smsLoginCountsDownThenLogsInWithTheSentCode() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(activity, R.id.et_phone, "13800000001");
        TextView send = activity.findViewById(R.id.btn_send_code);
        send.performClick();
        // 59 on the button shows the countdown has started, and the button stays disabled while it
        // runs.
        waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()) && "59".equals(send.getText().toString()));
        assertFalse(send.isEnabled());
        // The stub server records the code it sent for each phone number, and the test types that
        // code.
        type(activity, R.id.et_code, server.state().smsCode("13800000001"));
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> UserProvider.getInstance().isLogin());
        // The stub server is expected to map this phone number to user id 1.
        assertEquals(1, UserProvider.getInstance().getUser().getId());
    }

    @Test
    public void registerWithTheCaptchaLeavesTheNewUserLoggedIn() throws Exception {
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        HttpUrl host = HttpUrl.get(server.host());
        String[] sid = new String[1];
        // The register screen fetches a captcha as soon as it opens. The test waits for the SID
        // session cookie and for the server to hold a captcha for that session, so the code read
        // below belongs to this session.
        waitFor(() -> {
            // A new CookiesManager on each poll reads the cookies as they are stored at that
            // moment.
            for (Cookie cookie : new CookiesManager().loadForRequest(host)) {
                if (cookie.name().equals("SID")) {
                    sid[0] = cookie.value();
                }
            }
            return sid[0] != null && server.state().captcha(sid[0]) != null;
        });
        type(activity, R.id.et_phone, "newbie");
        type(activity, R.id.et_register_password, "abcdef");
        type(activity, R.id.et_confirm_password, "abcdef");
        type(activity, R.id.et_code, server.state().captcha(sid[0]));
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> UserProvider.getInstance().isLogin());
        assertEquals("newbie", UserProvider.getInstance().getUser().getUsername());
    }

    @Test
    public void theRegisterFormHandsItsAccountBackToTheLoginForm() throws Exception {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.l).performClick();
        // The login screen opens registration for a result, and that same intent is used to build
        // the register screen.
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class, open).setup().get();
        type(register, R.id.a, "fresh1");
        type(register, R.id.b, "abc123");
        type(register, R.id.c, "abc123");
        register.findViewById(R.id.l).performClick();
        waitFor(register::isFinishing);
        // Registering from this form only finishes with a result; the login happens after the
        // login screen receives it.
        assertFalse(UserProvider.getInstance().isLogin());
        // Handing the register screen's result back to the login screen is what triggers the login
        // with fresh1.
        shadowOf(login).receiveResult(open, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        waitFor(() -> UserProvider.getInstance().isLogin());
        assertEquals("fresh1", UserProvider.getInstance().getUser().getUsername());
    }
}
