/*
 * Checks the start-up update flow against a StubServer, watching both the activities started from
 * the tab host and the UpdateEvents posted on the EventBus. setUp gives each test a fresh
 * StartSupport process state, a new default bus, a running server and network on, and only then
 * registers the Events collector on that new bus. One test publishes version 2 before the tab host
 * starts, so the start-up check itself finds it. The other starts the tab host first and then
 * hands UpdateHelper a reply directly, so the result does not depend on what the start-up request
 * returns.
 */
package com.galvivo.start;

import android.content.Intent;

import com.galvivo.ActivityTab;
import com.galvivo.net.BaseResult;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.stubserver.StubServer;
import com.galvivo.update.UpdateDialog;
import com.galvivo.update.UpdateEvent;
import com.galvivo.update.UpdateHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonWrapper;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start: a newer version is downloaded and, when its MD5 matches, the install dialog opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Collects every UpdateEvent the bus delivers. The list is copy-on-write because the bus may
     * add to it on another thread while has() iterates over it on the test thread.
     */
    public static class Events {
        final List<UpdateEvent> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onUpdateEvent(UpdateEvent event) {
            received.add(event);
        }
    }

    private StubServer server;
    private ActivityController<ActivityTab> tabHost;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        StartSupport.newProcess();
        // a new bus too: the old one's main-thread poster stays busy for good once an earlier test's
        // looper reset dropped its message, and would never hand the update event to the tab host
        StartSupport.forget(EventBus.class, "defaultInstance");
        server = StubServer.start();
        StartSupport.network(true);
        // This must come after the bus is replaced; registering earlier would put the collector on
        // the discarded instance, and it would receive nothing.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Each test must assign tabHost before tearDown runs, because it is dereferenced here
        // without a null check.
        tabHost.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * Linear scan of everything received so far; polled through StartSupport.waitFor rather than
     * checked once, because events arrive asynchronously.
     */
    private boolean has(int type) {
        for (UpdateEvent e : events.received) {
            if (e.type == type) return true;
        }
        return false;
    }

    @Test
    public void newerVersionWithMatchingMd5OpensTheInstallDialog() throws Exception {
        // Published before the tab host is built, so the version check made while it starts
        // already sees version 2.
        server.state().publishVersion("2", "2.0.0", 1);
        tabHost = Robolectric.buildActivity(ActivityTab.class).setup();
        // A one-element array lets the lambda keep the intent it matched, since a lambda can only
        // capture effectively final locals.
        Intent[] dialog = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // used up during the wait and only the UpdateDialog one ends the loop.
        assertTrue(StartSupport.waitFor(() -> (dialog[0] = shadowOf(tabHost.get()).getNextStartedActivity()) != null
                && UpdateDialog.class.getName().equals(dialog[0].getComponent().getClassName())));
        assertEquals(UpdateEvent.Type.Confirm_install, dialog[0].getIntExtra("type", -1));
        assertEquals("2", ((VersionInfoResp) dialog[0].getSerializableExtra("data")).getVerCode());
    }

    @Test
    public void wrongMd5OpensNoDialog() throws Exception {
        tabHost = Robolectric.buildActivity(ActivityTab.class).setup();
        server.state().publishVersion("2", "2.0.0", 1);
        // A reply built by hand, with an md5 the test expects not to match the file the server
        // serves; it is parsed with the same Gson the app uses.
        BaseResult<VersionInfoResp> reply = GsonWrapper.getGson().fromJson(
                "{\"code\":200,\"data\":{\"verCode\":\"2\",\"verName\":\"2.0.0\",\"type\":1,\"md5\":\"0123456789abcdef0123456789abcdef\","
                        + "\"downloadUrl\":\"/download/app-2.apk\"}}", new TypeToken<BaseResult<VersionInfoResp>>() {
                }.getType());
        // Passes the reply straight to the helper's success callback, skipping the HTTP request.
        UpdateHelper.getInstance().onSuccess(reply);
        assertTrue(StartSupport.waitFor(() -> has(UpdateEvent.Type.Error)));
        assertTrue(StartSupport.waitFor(() -> true));
        Intent next;
        // Drains every activity the tab host started and fails if any of them is the update
        // dialog.
        while ((next = shadowOf(tabHost.get()).getNextStartedActivity()) != null) {
            assertTrue(!UpdateDialog.class.getName().equals(next.getComponent().getClassName()));
        }
        assertTrue(!has(UpdateEvent.Type.Confirm_install));
        // The application can start activities too, so its queue is checked as well.
        assertNull(shadowOf(GlobalApp.getApp()).getNextStartedActivity());
    }
}
