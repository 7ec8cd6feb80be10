package com.galvivo.server;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server rules the app's account and points jobs rest on, through the app's own clients. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class ServerRulesTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Records what the app's listener gets: the reply, or the error it is handed. */
    static class Capture<T> extends OnHttpListener<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSuccess(T t) {
            result.set(t);
        }

        @Override
        public boolean onError(Throwable e) {
            result.set(e);
            return true;
        }

        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(getMainLooper()).idle();
            return result.get();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Object call(Flowable<T> flowable) throws InterruptedException {
        Capture<T> capture = new Capture<>();
        flowable.compose(RxTransformer.ioMainFlowable).subscribe(capture);
        return capture.await();
    }

    private static Object login(String name, String password) throws InterruptedException {
        Capture<Object> capture = new Capture<>();
        UserProvider.getInstance().requestLoginByName(name, password, false, capture);
        return capture.await();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        Object refused = login("demo", "12345x");
        assertTrue(refused instanceof Throwable);
        assertEquals("用户名或密码错误", ((Throwable) refused).getMessage());
        assertFalse(UserProvider.getInstance().isLogin());

        login("demo", "123456");
        assertTrue(UserProvider.getInstance().isLogin());
        assertEquals("demo", UserProvider.getInstance().getUser().getUsername());
    }

    @Test
    public void phoneLoginNeedsTheSmsCodeThatWasSent() throws Exception {
        String phone = "13900000009";
        BaseResult<?> sent = (BaseResult<?>) call(BirdApiService.getDataApi().requestVerifyCode(phone, "Validate"));
        assertEquals(200, sent.getCode());
        String code = server.state().smsCode(phone);
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);

        Capture<Object> refused = new Capture<>();
        UserProvider.getInstance().requestLoginByPhone(phone, wrong, "1", refused);
        assertEquals("验证码错误", ((Throwable) refused.await()).getMessage());
        assertFalse(UserProvider.getInstance().isLogin());

        Capture<Object> accepted = new Capture<>();
        UserProvider.getInstance().requestLoginByPhone(phone, code, "1", accepted);
        accepted.await();
        assertTrue(UserProvider.getInstance().isLogin());
        assertEquals(phone, UserProvider.getInstance().getUser().getUsername());
    }

    @Test
    public void aSecondDailySignOnTheSameDayIsRefused() throws Exception {
        login("demo", "123456");
        BaseResult<?> first = (BaseResult<?>) call(BirdApiService.getDataApi().dailySign());
        assertEquals(200, first.getCode());
        BaseResult<?> second = (BaseResult<?>) call(BirdApiService.getDataApi().dailySign());
        assertEquals(400, second.getCode());
        assertEquals("今日已签到", second.getMsg());

        server.state().advanceClock(24L * 3600 * 1000);
        assertEquals(200, ((BaseResult<?>) call(BirdApiService.getDataApi().dailySign())).getCode());
    }
}
