package com.galvivo.db.service;

import com.galvivo.db.WebSearchHistory;
import com.galvivo.db.WebSearchHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Keywords searched in the browser, one row per keyword, the latest first.
 */
public class WebSearchHistoryService {

    public static List<WebSearchHistory> getHistories(int limit) {
        return SQLite.select().from(WebSearchHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebSearchHistory_Table.updateTime.getNameAlias()))
                .orderBy(OrderBy.fromNameAlias(WebSearchHistory_Table.id.getNameAlias()))
                .limit(limit)
                .queryList();
    }

    /** Stores the keyword with the URL the engine opens for it ("{keyword}" filled in). */
    public static void add(String keyword, String engineUrl) {
        SQLite.delete(WebSearchHistory.class).where(WebSearchHistory_Table.keyword.eq(keyword)).execute();
        WebSearchHistory history = new WebSearchHistory();
        history.setKeyword(keyword);
        history.setUrl(engineUrl.replace("{keyword}", keyword));
        history.setUpdateTime(new Date());
        history.save();
    }
}
