/*
 * Saves watch records through VideoRecordService, opens FragmentRecord inside
 * CommonFragmentActivity, and checks the list order, the resume-position text, the intent a tap
 * starts, and deletion in edit mode. drama and waitFor are static and shared with FollowDramaTest,
 * so changing them affects both tests.
 */
package com.galvivo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.utils.GsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The player's saved positions, listed by the watch-history screen, resumed and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    /**
     * Builds a DramaBean by parsing JSON with GsonHelper. It has the given id, name and type, a
     * fixed remark, an empty cover URL, and one video at path with episode 1 and season 1. name
     * and path are inserted as they are, so they must not contain quote or backslash characters.
     */
    static DramaBean drama(int id, String name, int type, String path) {
        return GsonHelper.getInstance().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"type\":" + type
                + ",\"remark\":\"更新至1集\",\"coverImage\":{\"url\":\"\"},\"videos\":[{\"path\":\"" + path
                + "\",\"episode\":1,\"season\":1}]}", DramaBean.class);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps (about 5 s) and idles the main looper each round. A
     * final idle and check follow, and assertTrue fails the test if the condition still does not
     * hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * index counts the RecyclerView's laid-out children, not adapter positions.
     */
    private static String title(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.fd)).getText().toString();
    }

    @Test
    public void savedPositionsAreListedResumedAndDeleted() throws Exception {
        // Position and length are in milliseconds, here 5000 out of 90000 for drama 201.
        VideoRecordService.saveRecord(drama(201, "剧集乙", 2, "b.m3u8"), "b.m3u8", 5000f, 90000f);
        waitFor(() -> VideoRecordService.getRecord(201) != null);
        // Keeps the two save times apart so the latest-first order is fixed, with drama 101, saved
        // later, listed first.
        Thread.sleep(5);
        VideoRecordService.saveRecord(drama(101, "电影甲", 1, "a.m3u8"), "a.m3u8", 61000f, 120000f);
        waitFor(() -> VideoRecordService.getProgress(101, "a.m3u8") == 61000);
        // Saving the same drama again keeps one row with the new position.
        VideoRecordService.saveRecord(drama(101, "电影甲", 1, "a.m3u8"), "a.m3u8", 62000f, 120000f);
        waitFor(() -> VideoRecordService.getProgress(101, "a.m3u8") == 62000);
        // A path the drama has no record for reads as -1.
        assertEquals(-1, VideoRecordService.getProgress(101, "other.m3u8"));

        // CommonFragmentActivity hosts the fragment class named by the fragment_clazz_name extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentRecord.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // The latest watched first, with where it stopped.
        assertEquals("电影甲", title(list, 0));
        // 62000 ms is 1 minute 2 seconds, which is shown as 01:02 after the fixed prefix.
        assertEquals("上次看到  01:02", ((TextView) list.getChildAt(0).findViewById(R.id.eC)).getText().toString());
        assertEquals("剧集乙", title(list, 1));

        // A tap opens the player on the recorded video.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), started.getComponent().getClassName());
        // The started intent carries the drama id as movieId and the recorded path as videoPath.
        assertEquals(101, started.getIntExtra("movieId", 0));
        assertEquals("a.m3u8", started.getStringExtra("videoPath"));

        // Edit mode: check the second record and delete it.
        activity.findViewById(R.id.tv_edit).performClick();
        // Waits until edit mode makes the view under R.id.dx visible on the second row before that
        // row is clicked to select it.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.dx).getVisibility() == View.VISIBLE);
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("电影甲", title(list, 0));
        // Only drama 201 is removed, and drama 101 keeps its position of 62000 ms.
        assertNull(VideoRecordService.getRecord(201));
        assertEquals(62000, VideoRecordService.getProgress(101, "a.m3u8"));
    }
}
