/*
 * Exercises the danmu presenter directly, with no activity. setUp gets the danmu view through the
 * component manager's provider, takes its presenter and points the provider's config at drama 101.
 * The tests inspect the presenter's danmuCache, which maps a whole playback second to the items
 * waiting there. They drive it with onProgress, sendDanmu and loadDanmu, all given positions in
 * milliseconds.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.login;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.presenter.DanmuPresenter;
import com.galvivo.danmu.views.DanmuView;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmuTest {
    private StubServer server;
    private DanmuPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        DanmuView view = (DanmuView) provider.createDanmuView(RuntimeEnvironment.getApplication());
        presenter = (DanmuPresenter) view.getPresenter();
        DanmuConfig config = provider.getConfig();
        // The config object comes from the provider, so these values are the ones the presenter
        // reads; the last test overrides movieId through the same provider.
        config.movieId = 101;
        config.movieKey = "流浪星球";
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private boolean cached(long second, String text) {
        // Returns false while the second has no list, so it can be polled before anything loads.
        List<DanmuItemModel> items = presenter.danmuCache.get(second);
        if (items == null) return false;
        for (DanmuItemModel item : items) {
            if (text.equals(item.text)) return true;
        }
        return false;
    }

    @Test
    public void sentDanmuShowsAheadAndComesBackInTheNextLoad() throws Exception {
        login("demo", "123456");
        // 30500 ms falls in second 30, so the local copy is expected under key 32.
        presenter.onProgress(30500);
        presenter.sendDanmu("好燃的开场", 31000);
        // the sender's own copy fires two seconds ahead of the playing second
        waitFor(() -> cached(32, "好燃的开场"));
        assertTrue(presenter.danmuCache.get(32L).get(0).isLocal);

        // Reloading from 30000 ms brings the sent item back from the server under second 31, the
        // second of its 31000 ms send time, marked as not local.
        presenter.loadDanmu(30000);
        waitFor(() -> cached(31, "好燃的开场"));
        assertTrue(!presenter.danmuCache.get(31L).get(0).isLocal);
    }

    @Test
    public void loadedDanmuAreHandedOutOnceAtTheirSecond() throws Exception {
        presenter.loadDanmu(0);
        waitFor(() -> cached(3, "开场好燃"));
        // 3200 ms and 3900 ms both fall in second 3; the entry is gone after the first call, and
        // the second call does not bring it back.
        presenter.onProgress(3200);
        assertNull(presenter.danmuCache.get(3L));
        presenter.onProgress(3900);
        assertNull(presenter.danmuCache.get(3L));
    }

    @Test
    public void nothingLoadsWithoutAnEpisode() throws Exception {
        ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class).getConfig().movieId = -1;
        presenter.loadDanmu(0);
        // Nothing arrives to signal the outcome, so a fixed pause gives any request time to land
        // before the check that the cache is still empty.
        Thread.sleep(300);
        assertEquals(0, presenter.danmuCache.size());
    }
}
