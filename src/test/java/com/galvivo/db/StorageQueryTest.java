/*
 * Writes rows through DBFlow models and KeyValueCacheService, initialises FlowManager again, and
 * reads the rows back with SQLite queries. restart must come between the writes and the reads, so
 * the data is read through a freshly initialised FlowManager rather than from what the writes left
 * in memory.
 */
package com.galvivo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvivo.db.service.KeyValueCacheService;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Queries and the key-value cache over the app's database, across a restart of the database. */
@RunWith(RobolectricTestRunner.class)
public class StorageQueryTest {

    /**
     * Initialises FlowManager again with the generated database holder, and rows saved before the
     * call must still be found afterwards.
     */
    private static void restart() {
        FlowManager.init(RuntimeEnvironment.getApplication(), new GeneratedDatabaseHolder());
    }

    /**
     * Saves one VideoRecord with only the drama id, type and update time set, where the time is in
     * milliseconds since the epoch.
     */
    private static void saveRecord(int dramaId, int type, long time) {
        VideoRecord record = new VideoRecord();
        record.setDramaId(dramaId);
        record.setType(type);
        record.setUpdateTime(new Date(time));
        record.save();
    }

    @Test
    public void whereAndOrderReturnRowsInOrderAfterRestart() {
        // Three of the four rows have type 2 (drama ids 1, 3 and 4), and the single type 1 row has
        // the newest time, 4000.
        saveRecord(1, 2, 1000);
        saveRecord(2, 1, 4000);
        saveRecord(3, 2, 3000);
        saveRecord(4, 2, 2000);
        restart();
        List<VideoRecord> rows = SQLite.select().from(VideoRecord.class)
                .where(VideoRecord_Table.type.eq(2))
                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias()))
                .queryList();
        // OrderBy.fromNameAlias with no direction is expected to sort newest first, so times 3000,
        // 2000 and 1000 give drama ids 3, 4 and 1.
        assertEquals(3, rows.size());
        assertEquals(3, rows.get(0).getDramaId());
        assertEquals(4, rows.get(1).getDramaId());
        assertEquals(1, rows.get(2).getDramaId());
        assertEquals(new Date(3000), rows.get(0).getUpdateTime());
        // Paging skips rows in the same order.
        List<VideoRecord> page = SQLite.select().from(VideoRecord.class).offset(1).limit(2)
                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias())).queryList();
        // Without the filter the order is 2, 3, 4, 1, and offset 1 with limit 2 leaves drama ids 3
        // and 4.
        assertEquals(3, page.get(0).getDramaId());
        assertEquals(4, page.get(1).getDramaId());
    }

    @Test
    public void ratingAndLikeFlagsKeepTheLastValuePerKeyAfterRestart() {
        KeyValueCacheService.put("score_101", "4.5");
        KeyValueCacheService.put("comment_up_7", "1");
        // Writing the same key again replaces its value, so the table holds two rows rather than
        // three.
        KeyValueCacheService.put("comment_up_7", "0");
        restart();
        assertEquals("4.5", KeyValueCacheService.get("score_101"));
        assertEquals("0", KeyValueCacheService.get("comment_up_7"));
        // A key that was never stored reads as null.
        assertNull(KeyValueCacheService.get("comment_up_8"));
        assertEquals(2, SQLite.select().from(KeyValueCache.class).queryList().size());
    }
}
