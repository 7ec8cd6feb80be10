/*
 * Stores keywords through SearchRecordService, builds SearchHistoryCardImpl on a plain activity,
 * and checks the card's chip group against the stored records once the main looper has run.
 */
package com.galvivo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galvivo.db.WatchHistoryTest.waitFor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.db.service.SearchRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search history: searched keywords listed latest first, once each, and cleared from the card. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keywordsAreListedLatestFirstAndCleared() throws Exception {
        SearchRecordService.add("甲");
        SearchRecordService.add("乙");
        // Adding 甲 again must not create a third entry: the card shows two chips, with 甲 before 乙
        // because it was added most recently.
        SearchRecordService.add("甲");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryCardImpl card = new SearchHistoryCardImpl(activity);
        activity.setContentView(card);
        ViewGroup chips = card.findViewById(R.id.ad);
        waitFor(() -> chips.getChildCount() == 2);
        assertEquals("甲", ((TextView) chips.getChildAt(0).findViewById(R.id.fd)).getText().toString());
        assertEquals("乙", ((TextView) chips.getChildAt(1).findViewById(R.id.fd)).getText().toString());

        // After this click the chip group and SearchRecordService.queryAll must both be empty.
        card.findViewById(R.id.aA).performClick();
        waitFor(() -> chips.getChildCount() == 0);
        assertTrue(SearchRecordService.queryAll().isEmpty());
    }
}
