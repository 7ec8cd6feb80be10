/*
 * A single test of renewed login after the server rejects a token. A tab host is set up and left
 * running. The test logs in by name, has the stub server expire its tokens and makes a request
 * that fails. It then waits until the app is logged in again with a different token, as a user not
 * named demo. setUp starts a fresh server and logs out, and tearDown stops the server.
 */
package com.galvivo.net;

import static com.galvivo.net.NetClientTest.login;
import static com.galvivo.net.NetTestSupport.result;
import static com.galvivo.net.NetTestSupport.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.ActivityTab;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An HTTP 401 from the server, seen by the tab host, signs the device in again. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Logged out so the later login by name is the only one in place before the tokens expire.
        UserProvider.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void anExpiredLoginLeadsToADeviceLogin() throws Exception {
        // The tab host is built and kept running because, per the class comment, it is what reacts
        // to the 401; its controller is not kept.
        Robolectric.buildActivity(ActivityTab.class).setup();
        login("demo", "123456");
        // Kept so the wait below can tell a new login from the old one.
        String stale = UserProvider.getInstance().getUserToken();
        server.state().expireTokens();
        // dailySign carries the user's token, so after expiry it is refused; with ioMainFlowable
        // the failure reaches onFailure as a Throwable.
        Object refused = result(BirdApiService.getDataApi().dailySign(), RxTransformer.ioMainFlowable);
        assertTrue(String.valueOf(refused), refused instanceof Throwable);
        // Both parts are needed: a login flag alone would still be true with the stale token.
        waitFor(() -> UserProvider.getInstance().isLogin() && !stale.equals(UserProvider.getInstance().getUserToken()));
        // A username other than demo shows the renewed login is the device login, not a repeat of
        // the name login.
        assertNotEquals("demo", UserProvider.getInstance().getUser().getUsername());
    }

}
