/*
 * Keeps the app's search keywords in the SearchRecord table through DBFlow. add replaces any row
 * with the same keyword by a new one stamped now. queryAll reads every row sorted by updateTime,
 * with id breaking ties. deleteAll empties the table.
 */
package com.galvivo.db.service;

import com.galvivo.db.SearchRecord;
import com.galvivo.db.SearchRecord_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Keywords searched in the app, one row per keyword, the latest first.
 */
public class SearchRecordService {

    /** A keyword searched again moves to the front. */
    public static void add(String keyword) {
        // Deleting first keeps a single row per keyword; the new row then gets a new id and a new
        // time.
        SQLite.delete(SearchRecord.class).where(SearchRecord_Table.keyword.eq(keyword)).execute();
        SearchRecord record = new SearchRecord();
        record.setKeyword(keyword);
        record.setUpdateTime(new Date());
        record.save();
    }

    public static List<SearchRecord> queryAll() {
        return SQLite.select().from(SearchRecord.class)
                .orderBy(OrderBy.fromNameAlias(SearchRecord_Table.updateTime.getNameAlias()))
                .orderBy(OrderBy.fromNameAlias(SearchRecord_Table.id.getNameAlias()))
                .queryList();
    }

    public static void deleteAll() {
        SQLite.delete(SearchRecord.class).execute();
    }
}
