/*
 * Tests ActivityDownloadAria against a StubServer. Downloads start either from the add dialog or
 * from a url extra, and each one is followed through AriaDownloadHandler's entity for its URL and
 * through the pager's running and finished pages. page, position and card find a task's card by
 * its URL, because Aria's task list can still hold tasks from earlier tests in the same process.
 * Each completed file is compared byte for byte with what the server returns for the same URL.
 */
package com.galvivo.download;

import static com.galvivo.download.DownloadTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.FragmentDownloadPager;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.SPConst;
import com.galvivo.views.DialogDownloadAdd;
import com.galvivo.views.SampleDialog;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** The Aria download page: add a link, running and finished tabs, pause/resume, delete, play. */
@RunWith(RobolectricTestRunner.class)
public class AriaDownloadTest {
    /**
     * A new server is started for each test and shut down in tearDown, and every URL the tests use
     * comes from server.url.
     */
    private StubServer server;
    private ActivityController<ActivityDownloadAria> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The root path reports 1,048,576 blocks in total, with 524,288 free and 524,288
        // available.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        server = StubServer.start();
        SPConst.useThunder = false;
        // Aria's task records outlive the test's app (one database per process): start from none
        Aria.download(this).removeAllTask(false);
        // Lets the main looper run whatever the task removal posted before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * A null url opens the page without the extra, which the add-dialog test relies on.
     */
    private ActivityDownloadAria open(String url) {
        Intent intent = new Intent(app, ActivityDownloadAria.class);
        if (url != null) intent.putExtra("url", url);
        controller = Robolectric.buildActivity(ActivityDownloadAria.class, intent).setup();
        return controller.get();
    }

    /** The page of the given type (0 running, 1 finished) inside the host's pager. */
    private RecyclerView page(int type) {
        // Pager pages are child fragments of the activity's fragments, so both levels are
        // searched, and a page's tag obj holds its type.
        for (Fragment host : controller.get().getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof FragmentDownloadPager && Integer.valueOf(type).equals(((FragmentDownloadPager) f).getPagerTag().obj)) {
                    RecyclerView list = find(f.getView(), RecyclerView.class);
                    // Measuring with spec 0 (UNSPECIFIED) and laying out at a fixed 1080 x 1920
                    // makes the RecyclerView create rows, so view holders exist for the positions
                    // that card asks for.
                    list.measure(0, 0);
                    list.layout(0, 0, 1080, 1920);
                    return list;
                }
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Position of url's task on a page, -1 when not listed (Aria keeps tasks of earlier tests too). */
    private int position(int type, String url) {
        // Searches the adapter's items rather than the laid-out rows, so a task counts as listed
        // even before its row is bound.
        List<CardItemData> items = ((RecyclerListAdapter) page(type).getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (url.equals(((DownloadEntity) items.get(i).data).getUrl())) return i;
        }
        return -1;
    }

    private DownloadAriaOtherCardImpl card(int type, String url) {
        // Callers first wait until position is non-negative, because the lookup needs a real
        // adapter position.
        return find(page(type).findViewHolderForAdapterPosition(position(type, url)).itemView, DownloadAriaOtherCardImpl.class);
    }

    private DownloadEntity entity(String url) {
        // Returns null while no task exists for url, so every condition checks for null before
        // using the entity.
        return AriaDownloadHandler.getInstance().findEntity(url);
    }

    @Test
    public void addedLinkDownloadsToFinishedTabAndPlays() throws Exception {
        String url = server.url("/media/101/1.mp4");
        ActivityDownloadAria activity = open(null);
        // The link goes through the dialog: the URL is typed, tv_negative is pressed and any
        // confirmation is answered. The activity then starts itself again, and newIntent delivers
        // that intent.
        activity.findViewById(R.id.btn_add).performClick();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        dialog.holder.urlInput.setText(url);
        dialog.findViewById(R.id.tv_negative).performClick();
        confirmIfAsked();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDownloadAria.class.getName(), next.getComponent().getClassName());
        controller.newIntent(next);

        // Allows up to 20 s for the download, after which the file on disk must equal the server's
        // bytes for the URL.
        assertTrue("download completes", waitFor(() -> entity(url) != null && entity(url).isComplete(), 20000));
        assertArrayEquals(fetch(url), read(entity(url).getFilePath()));
        // A completed task must appear on the finished page and be absent from the running page.
        assertTrue(waitFor(() -> position(1, url) >= 0, 5000));
        assertEquals(-1, position(0, url));
        assertEquals(entity(url).getFileName(), text(card(1, url), R.id.tv_title));

        // Clicking a finished card must start ActivityHorizontalPlayer with the local file path as
        // its url extra.
        card(1, url).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHorizontalPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(entity(url).getFilePath(), play.getStringExtra("url"));
    }

    @Test
    public void m3u8StreamDownloadsAsOneFile() throws Exception {
        String url = server.url("/media/102/1/index.m3u8");
        open(url);
        assertTrue("download completes", waitFor(() -> entity(url) != null && entity(url).isComplete(), 20000));
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        // The stream has three segments, 0.ts to 2.ts, and the single output file must equal their
        // bytes joined in that order.
        for (int i = 0; i < 3; i++) segments.write(fetch(server.url("/media/102/1/" + i + ".ts")));
        assertArrayEquals(segments.toByteArray(), read(entity(url).getFilePath()));
    }

    @Test
    public void pauseThenResumeCompletes() throws Exception {
        String url = server.url("/download/big.bin");
        // the page first, then the link, as the add dialog hands it on: a page's first open can take longer than
        // the whole download on a slow first run
        open(null);
        controller.newIntent(new Intent(app, ActivityDownloadAria.class).putExtra("url", url));
        // the card follows the running task's progress
        boolean running = waitFor(() -> position(0, url) >= 0
                && text(card(0, url), R.id.tv_subtitle).matches("下载中 +[1-9].*/2.00MB"), 10000);
        // If the wait fails, the message from shows reports what the card and the task looked like
        // at that point.
        assertTrue(shows(url), running);
        // A click on the running card must bring the task to state 2.
        card(0, url).performClick();
        assertTrue("stopped", waitFor(() -> entity(url).getState() == 2, 5000));
        // Two readings 300 ms apart must be equal, so no more bytes arrive, and the stopped
        // progress must be below the file size, so the task stopped before it finished.
        Thread.sleep(300);
        long stoppedAt = entity(url).getCurrentProgress();
        Thread.sleep(300);
        assertEquals(stoppedAt, entity(url).getCurrentProgress());
        assertTrue(stoppedAt < entity(url).getFileSize());

        assertTrue(waitFor(() -> text(card(0, url), R.id.tv_subtitle).equals("已暂停"), 5000));
        // A second click on the same card resumes the task, and the finished file must still match
        // the server's bytes in full.
        card(0, url).performClick();
        assertTrue("resumed to the end", waitFor(() -> entity(url).isComplete(), 20000));
        assertArrayEquals(fetch(url), read(entity(url).getFilePath()));
    }

    /** What the running page's card shows, and the task's state and progress. */
    private String shows(String url) {
        // Builds a failure message from the card's subtitle and the task's state and progress, and
        // handles a missing card or task.
        DownloadEntity e = entity(url);
        return "card " + (position(0, url) < 0 ? "not listed" : "reads " + text(card(0, url), R.id.tv_subtitle))
                + "; task " + (e == null ? "none" : "state " + e.getState() + ", " + e.getCurrentProgress() + "/" + e.getFileSize());
    }

    @Test
    public void deleteRemovesTask() throws Exception {
        String url = server.url("/media/103/1.mp4");
        open(url);
        assertTrue(waitFor(() -> entity(url) != null && entity(url).isComplete(), 20000));
        assertTrue(waitFor(() -> position(1, url) >= 0, 5000));
        // The card's tv_action opens a confirmation dialog, whose right button confirms. The toast
        // must appear at once, and the entity must disappear within 10 s.
        card(1, url).findViewById(R.id.tv_action).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((SampleDialog) confirm).viewHolder.rightButton.performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> entity(url) == null, 10000));
    }
}
