/*
 * Tests of the app's HTTP client. Some requests go to a StubServer started for each test; others
 * go to a MockWebServer made the API host, when a test needs to read the raw requests or choose
 * the replies. NetTestSupport.result subscribes through a transformer and returns either the value
 * or the Throwable the listener got. The tests cover mapping a drama reply, unwrapBaseResult
 * turning refusals and empty data into errors carrying the server's msg, the Authorization header
 * and token query parameter, and the HTTP cache. setUp resets the EventBus and logs out, so every
 * test starts as a guest; login is shared with ReloginTest.
 */
package com.galvivo.net;

import static com.galvivo.net.NetTestSupport.result;
import static com.galvivo.net.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespCategory;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.SPTools;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP client: base URL, reply mapping, the interceptors and the 401 path. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    private StubServer server;
    /**
     * Null unless a test calls plainServer, which is why tearDown checks it.
     */
    private MockWebServer web;

    @Before
    public void setUp() throws Exception {
        // a new bus, as in a new process: tab hosts that earlier tests in this JVM left open would
        // answer the login event with requests of their own, to the plain server too
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StubServer.start();
        // Starting logged out is what lets the header test expect no token parameter on its first
        // request.
        UserProvider.getInstance().logout();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        if (web != null) {
            web.shutdown();
        }
    }

    /** A plain server on another port, made the API host, for looking at what the client sends. */
    private MockWebServer plainServer(String... bodies) throws Exception {
        // Kept in the field so tearDown shuts it down even when the test fails.
        web = new MockWebServer();
        for (String body : bodies) {
            // Replies are served in enqueue order, one per request, so each test queues exactly
            // the replies it expects to be fetched.
            web.enqueue(new MockResponse().setBody(body));
        }
        web.start();
        // Later getDataApi() calls go to this host; the header test relies on that when it
        // switches the host back and forth.
        BaseConfig.apiHost = web.url("/").toString();
        return web;
    }

    @Test
    public void apiCallReachesTheServerAndMapsItsAnswer() throws Exception {
        // Asks the stub for drama "201" and expects the mapped bean to carry id 201, a name and at
        // least one video with a path.
        Object drama = result(BirdApiService.getDataApi().getDramaDetail("201", Collections.emptyMap()), RxTransformer.unwrapBaseResult());
        assertTrue(String.valueOf(drama), drama instanceof DramaBean);
        assertEquals(201, ((DramaBean) drama).getId());
        assertFalse(((DramaBean) drama).getName().isEmpty());
        assertFalse(((DramaBean) drama).getVideos().isEmpty());
        assertNotNull(((DramaBean) drama).getVideos().get(0).getPath());
    }

    @Test
    public void unwrapTurnsARefusalOrMissingDataIntoTheServersMessage() throws Exception {
        // The first reply has code 403, the second code 200 with null data; unwrapping must turn
        // both into a Throwable whose message is the reply's msg.
        plainServer("{\"code\":403,\"msg\":\"没有权限\"}", "{\"code\":200,\"msg\":\"空\",\"data\":null}");
        Object refused = result(BirdApiService.getDataApi().getUserAccount(), RxTransformer.unwrapBaseResult());
        assertEquals("没有权限", ((Throwable) refused).getMessage());
        Object empty = result(BirdApiService.getDataApi().getUserAccount(), RxTransformer.unwrapBaseResult());
        assertEquals("空", ((Throwable) empty).getMessage());
    }

    @Test
    public void requestsCarryTheStoredJwtAndTheUsersToken() throws Exception {
        // The stored value under "JwtToken" is expected back as "Bearer " followed by that value.
        SPTools.getInstance().putString("JwtToken", "h.p.s");
        plainServer("{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}", "{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}");
        // ioMainFlowable does not unwrap, so only the recorded request matters here, not the
        // reply.
        result(BirdApiService.getDataApi().dailySign(), RxTransformer.ioMainFlowable);
        RecordedRequest guest = web.takeRequest();
        assertEquals("Bearer h.p.s", guest.getHeader("Authorization"));
        // As a guest, no token query parameter is sent.
        assertNull(guest.getRequestUrl().queryParameter("token"));

        // The login has to reach the stub server, which knows the demo user; the host is then
        // pointed back so the second sign uses the plain server's second queued reply.
        BaseConfig.apiHost = server.host();
        login("demo", "123456");
        BaseConfig.apiHost = web.url("/").toString();
        result(BirdApiService.getDataApi().dailySign(), RxTransformer.ioMainFlowable);
        // The token sent must be the one the login stored.
        assertEquals(UserProvider.getInstance().getUserToken(), web.takeRequest().getRequestUrl().queryParameter("token"));
    }

    @Test
    public void aGetIsServedFromTheCacheForTheMaxAgeItAsks() throws Exception {
        // The two replies differ, so if the second call reached the server it would map to an
        // empty list.
        plainServer("{\"code\":200,\"data\":[{\"id\":1,\"name\":\"电影\"}]}", "{\"code\":200,\"data\":[]}");
        // Cache-Control is passed with max-age=60, so the second identical call within 60 s can be
        // answered from the cache.
        Object first = result(BirdApiService.getDataApi().getCategories(Collections.singletonMap("Cache-Control", "max-age=60")), RxTransformer.unwrapBaseResult());
        Object second = result(BirdApiService.getDataApi().getCategories(Collections.singletonMap("Cache-Control", "max-age=60")), RxTransformer.unwrapBaseResult());
        // One recorded request means the second result came from the cache; the name and size
        // checks confirm it is the first reply.
        assertEquals(1, web.getRequestCount());
        assertEquals("电影", ((List<RespCategory>) second).get(0).getName());
        assertEquals(((List<?>) first).size(), ((List<?>) second).size());
    }

    /**
     * The login request runs in the background; the wait idles the main looper until isLogin turns
     * true, failing after the helper's deadline.
     */
    static void login(String name, String password) throws InterruptedException {
        UserProvider.getInstance().requestLoginByName(name, password, false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }
}
