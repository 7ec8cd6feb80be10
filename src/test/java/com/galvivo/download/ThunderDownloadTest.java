package com.galvivo.download;

import static com.galvivo.download.DownloadTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.bird.R;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.download.ThunderObserver;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.SPConst;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.DialogDownloadAdd;
import com.galvivo.web.WebTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The thunder download tab: a link added there is listed by state, stopped, started, played, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ThunderDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<BirdCommentActivitySingleTop> controller;
    private IThunderProvider provider;
    private String url;

    @Before
    public void setUp() throws Exception {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        server = StubServer.start();
        url = server.url("/download/big.bin");
        SPConst.useThunder = true;
        // the observer is a process singleton; each test runs a new app with a new engine
        Field instance = ThunderObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        FragmentThunder.launch(app);
        controller = Robolectric.buildActivity(BirdCommentActivitySingleTop.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private View page() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentThunder) return f.getView();
        }
        throw new AssertionError("no FragmentThunder");
    }

    private RecyclerView list() {
        RecyclerView list = page().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private AbsCardItemView card(int position) {
        return find(list().findViewHolderForAdapterPosition(position).itemView, AbsCardItemView.class);
    }

    private ThunderTaskModel task() {
        return provider.getTaskByUrl(url);
    }

    /** Adds the link through the page's add dialog, as a user does. */
    private void addLink() throws Exception {
        page().findViewById(R.id.iv_add).performClick();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        dialog.holder.urlInput.setText(url);
        dialog.findViewById(R.id.tv_negative).performClick();
        confirmIfAsked();
        assertTrue("listed as downloading", waitFor(() -> count(list()) == 1
                && task() != null && task().getStatus() == 1 && task().getDownloadedSize() > 0, 10000));
    }

    private Intent started(Activity activity, Class<?> type) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    @Test
    public void addedTaskMovesFromDownloadingToFinishedAndPlays() throws Exception {
        addLink();
        assertEquals("big.bin", text(card(0), R.id.tv_title));
        assertTrue("finished", waitFor(() -> task().getStatus() == 2, 20000));
        assertTrue(waitFor(() -> count(list()) == 0, 5000));
        assertEquals(View.VISIBLE, page().findViewById(R.id.tv_unread_count).getVisibility());
        assertEquals("1", text(page(), R.id.tv_unread_count));

        page().findViewById(R.id.tv_tab_finished).performClick();
        assertTrue(waitFor(() -> count(list()) == 1, 5000));
        assertEquals(View.GONE, page().findViewById(R.id.tv_unread_count).getVisibility());
        assertArrayEquals(fetch(url), read(task().getLocalPath()));

        card(0).performClick();
        Intent play = started(controller.get(), ActivityHorizontalPlayer.class);
        assertNotNull(play);
        assertEquals(task().getLocalPath(), play.getStringExtra("url"));
    }

    @Test
    public void stopThenStartCompletes() throws Exception {
        addLink();
        card(0).performClick();
        assertTrue("stopped", waitFor(() -> task().getStatus() == 0, 5000));
        Thread.sleep(300);
        long stoppedAt = task().getDownloadedSize();
        Thread.sleep(300);
        assertEquals(stoppedAt, task().getDownloadedSize());
        assertTrue(stoppedAt < fetch(url).length);

        card(0).performClick();
        assertTrue("finished", waitFor(() -> task().getStatus() == 2, 20000));
        assertArrayEquals(fetch(url), read(task().getLocalPath()));
    }

    @Test
    public void editModeSelectAllDeletes() throws Exception {
        addLink();
        card(0).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.iv_switcher).getVisibility());
        page().findViewById(R.id.tv_select_all).performClick();
        page().findViewById(R.id.tv_delete).performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(task());
        assertTrue(waitFor(() -> count(list()) == 0, 5000));
    }

    @Test
    public void playedPlainLinkOpensTheFullScreenPlayer() throws Exception {
        WebTestSupport.loadConfig();
        String link = server.url("/media/104/1.mp4");
        page().findViewById(R.id.iv_add).performClick();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        dialog.holder.urlInput.setText(link);
        dialog.findViewById(R.id.tv_positive).performClick();
        confirmIfAsked();
        Intent[] play = new Intent[1];
        // the parser looks at the download once a second until config.download.bt's size is in
        assertTrue("plays", waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return (play[0] = started(controller.get(), ActivityHorizontalPlayer.class)) != null;
        }, 20000));
        assertEquals(provider.getTaskByUrl(link).getLocalPath(), play[0].getStringExtra("url"));
    }

    @Test
    public void aCvodLinkWithoutAFlagPlaysInTheFullScreenPlayer() throws Exception {
        // a cvod link whose decoded text has no "||" crashed the player: the whole text was read as a number
        WebTestSupport.loadConfig();
        String path = "/media/104/1.mp4";
        ActivityHorizontalPlayer.launch(controller.get(), "cvod://" + Base64.encodeToString(path.getBytes(), Base64.NO_WRAP), "1.mp4");
        ActivityHorizontalPlayer player = Robolectric.buildActivity(ActivityHorizontalPlayer.class,
                started(controller.get(), ActivityHorizontalPlayer.class)).setup().get();
        HiveVideoPlayer video = player.findViewById(R.id.video_player);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the parsed url plays 500 ms later
        assertEquals(server.url(path), video.getAdapter().url);
    }

    @Test
    public void aTorrentWithNoMediaFilesReportsAnError() throws Exception {
        // a torrent holding no media files crashed the parser: the error went to the listener it had just cleared
        WebTestSupport.loadConfig();
        page().findViewById(R.id.iv_add).performClick();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        dialog.holder.urlInput.setText(server.url("/media/104/1.mp4?f=empty.torrent"));
        dialog.findViewById(R.id.tv_negative).performClick();
        confirmIfAsked();
        assertTrue(waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return "下载种子出错！".equals(ShadowToast.getTextOfLatestToast());
        }, 20000));
    }
}
