/*
 * Checks stub server rules through the app's own network clients: login by name and by SMS code,
 * one daily sign-in per day, comment posting and counting, and drama paging. Each request is
 * answered into a Capture, which holds either the reply or the error. call subscribes a Capture to
 * an API Flowable composed with the app's transformer. await pumps the main looper until something
 * arrives or 15 s pass. listPage bypasses Rx and sends a blocking OkHttp GET on its own thread.
 * Each test gets a fresh stub server, whose state lets tests read the SMS code sent and advance
 * the server's clock.
 */
package com.galvivo.server;

import com.galvivo.net.ApiClientCreator;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;
import okhttp3.Request;
import okhttp3.Response;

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
        /**
         * Holds the reply or a Throwable, so callers tell them apart with instanceof; null means
         * nothing has arrived yet.
         */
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

        /**
         * Returns null if nothing arrives within 15 s; the final idle runs any delivery that was
         * still queued on the main looper.
         */
        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15_000;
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

    /**
     * Returns whatever the login listener gets: a result or the Throwable.
     */
    private static Object login(String name, String password) throws InterruptedException {
        Capture<Object> capture = new Capture<>();
        UserProvider.getInstance().requestLoginByName(name, password, false, capture);
        return capture.await();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        // Differs from the right password "123456" only in the last character.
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
        // One more than the sent code, modulo 1000000 and zero-padded to six digits, so it never
        // equals the code: "012345" becomes "012346" and "999999" becomes "000000".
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
        // The second sign-in on the same server day gets 400 with that message.
        assertEquals(400, second.getCode());
        assertEquals("今日已签到", second.getMsg());

        // 24 × 3600 × 1000 = 86400000 ms moves the server to the next day, so a third sign-in is
        // accepted.
        server.state().advanceClock(24L * 3600 * 1000);
        assertEquals(200, ((BaseResult<?>) call(BirdApiService.getDataApi().dailySign())).getCode());
    }

    /** A list screen's GET as BaseListHelper sends it: the app's OkHttp client, on a worker thread. */
    private static String listPage(String url) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        Thread t = new Thread(() -> {
            // execute blocks, so it runs on this thread while the test thread joins.
            try (Response r = ApiClientCreator.buildClient(0, null, null).build()
                    .newCall(new Request.Builder().url(NetHelper.getFullUrl(url)).build()).execute()) {
                body.set(r.body().string());
            } catch (Exception e) {
                // On failure the exception's text takes the place of the body.
                body.set(String.valueOf(e));
            }
        });
        t.start();
        // After 5 s the method returns whatever is set, which is null if the call has not
        // finished.
        t.join(5000);
        return body.get();
    }

    @Test
    public void aPostedCommentComesBackFirstInTheNewestList() throws Exception {
        login("demo", "123456");
        // The count comes back as the string "3" before the post; after the post it is "4".
        assertEquals("3", ((BaseResult<?>) call(BirdApiService.getDataApi().getComments(101, "流浪星球"))).getData());

        Map<String, Object> comment = new HashMap<>();
        comment.put("movieId", 101);
        comment.put("movieKey", "流浪星球");
        comment.put("commentContent", "第二遍看更震撼");
        BaseResult<?> posted = (BaseResult<?>) call(BirdApiService.getDataApi().addMovieComment(NetHelper.toRequestBody(comment)));
        assertEquals(200, posted.getCode());

        RespDramaComment page = GsonHelper.getInstance().fromJson(
                listPage("/api/comment/getMovieCommentList.do?movieId=101&movieKey=流浪星球&desc=true&page=1&pagesize=24"), RespDramaComment.class);
        DramaCommentBean first = page.getList().get(0);
        assertEquals("第二遍看更震撼", first.getCommentContent());
        assertEquals("小明", first.getUser().getDisplayName());
        assertEquals("4", ((BaseResult<?>) call(BirdApiService.getDataApi().getComments(101, "流浪星球"))).getData());
    }

    @Test
    public void pagingEndsWithAShortPageAndNeverRepeatsADrama() throws Exception {
        Set<Integer> seen = new HashSet<>();
        int page = 1, size;
        do {
            Map<String, String> query = new HashMap<>();
            query.put("page", String.valueOf(page++));
            query.put("pagesize", "5");
            List<DramaBean> list = ((RespDrama) call(BirdApiService.getDataApi().fetchDramaPage(query))).getData().getList();
            size = list.size();
            // add returns false on a repeated id, which fails the test.
            for (DramaBean d : list) assertTrue(seen.add(d.getId()));
        } while (size == 5 && page < 10);
        assertEquals(4, page);
        assertEquals(12, seen.size());
    }
}
