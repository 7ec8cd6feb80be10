/*
 * Tests that followed dramas saved through VideoFollowService appear in FollowDramaLayout. One
 * saved drama must show as one RecyclerView row with its name and remark, and deleting it then
 * refreshing must hide the layout. drama and waitFor are borrowed from WatchHistoryTest, so the
 * drama JSON and the polling of about 5 s work the same way as there.
 */
package com.galvivo.db;

import static org.junit.Assert.assertEquals;
import static com.galvivo.db.WatchHistoryTest.drama;
import static com.galvivo.db.WatchHistoryTest.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.views.FollowDramaLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Followed dramas: the personal page's strip shows them and hides when none are left. */
@RunWith(RobolectricTestRunner.class)
public class FollowDramaTest {

    @Test
    public void followedDramasAreShownUntilUnfollowed() throws Exception {
        VideoFollowService.saveFollow(drama(201, "剧集乙", 2, "b.m3u8"), "b.m3u8", 0f, 0f);
        // This second identical save must not add a row, because the list below expects exactly
        // one child.
        VideoFollowService.saveFollow(drama(201, "剧集乙", 2, "b.m3u8"), "b.m3u8", 0f, 0f);
        assertEquals("b.m3u8", VideoFollowService.getFollow(201).getVideoPath());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowDramaLayout layout = new FollowDramaLayout(activity, null);
        activity.setContentView(layout);
        RecyclerView list = layout.findViewById(R.id.recycler_view);
        waitFor(() -> layout.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals("剧集乙", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The subtitle shows the fixed remark from drama()'s JSON.
        assertEquals("更新至1集", ((TextView) list.getChildAt(0).findViewById(R.id.tv_subtitle)).getText().toString());

        VideoFollowService.deleteFollow(201);
        // refreshData is called explicitly after the deletion, and the layout must then become
        // GONE because no follows remain.
        layout.refreshData();
        waitFor(() -> layout.getVisibility() == View.GONE);
    }
}
