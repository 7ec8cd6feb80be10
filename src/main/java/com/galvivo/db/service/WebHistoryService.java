/*
 * Records browser visits in the WebHistory table through DBFlow. add creates or refreshes the row
 * for a URL, getRecent reads a limited sorted slice, and the delete and update methods act on rows
 * matched by URL. A page's title and icons come from the update methods, which only reach a URL
 * once add has stored it.
 */
package com.galvivo.db.service;

import com.galvivo.db.WebHistory;
import com.galvivo.db.WebHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Pages opened in the browser, one row per URL, the latest visit first.
 */
public class WebHistoryService {

    public static List<WebHistory> getRecent(int limit) {
        return SQLite.select().from(WebHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebHistory_Table.updateTime.getNameAlias()))
                .orderBy(OrderBy.fromNameAlias(WebHistory_Table.id.getNameAlias()))
                .limit(limit)
                .queryList();
    }

    /** A URL visited again keeps its title and icons and gets the new visit time. */
    public static void add(String url) {
        // Reusing the stored row, instead of deleting and re-inserting as SearchRecordService
        // does, keeps the title, icon and favicon already saved for the URL.
        WebHistory history = SQLite.select().from(WebHistory.class).where(WebHistory_Table.url.eq(url)).querySingle();
        if (history == null) {
            history = new WebHistory();
            history.setUrl(url);
        }
        history.setUpdateTime(new Date());
        // save() updates the existing row or inserts the new one.
        history.save();
    }

    public static void deleteByUrl(String url) {
        SQLite.delete(WebHistory.class).where(WebHistory_Table.url.eq(url)).execute();
    }

    public static void clearAll() {
        SQLite.delete(WebHistory.class).execute();
    }

    public static void updateTitle(String url, String title) {
        SQLite.update(WebHistory.class).set(WebHistory_Table.title.eq(title)).where(WebHistory_Table.url.eq(url)).execute();
    }

    public static void updateIcon(String url, String iconUrl) {
        SQLite.update(WebHistory.class).set(WebHistory_Table.icon.eq(iconUrl)).where(WebHistory_Table.url.eq(url)).execute();
    }

    public static void updateFavicon(String url, String faviconUrl) {
        SQLite.update(WebHistory.class).set(WebHistory_Table.favicon.eq(faviconUrl)).where(WebHistory_Table.url.eq(url)).execute();
    }
}
