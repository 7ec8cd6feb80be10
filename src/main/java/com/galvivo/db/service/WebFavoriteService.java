/*
 * Stores browser favourites in the WebFavorite table through DBFlow, matched by URL. add inserts a
 * URL only when find sees none, remove deletes by URL, and the three update methods fill in the
 * title and icon columns of rows with that URL. Those updates change nothing until add has stored
 * the URL.
 */
package com.galvivo.db.service;

import com.galvivo.db.WebFavorite;
import com.galvivo.db.WebFavorite_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Pages saved as browser favourites, one row per URL, the latest first.
 */
public class WebFavoriteService {

    public static List<WebFavorite> getFavorites(int limit) {
        // Rows are sorted by updateTime with id breaking ties, then cut to limit rows.
        return SQLite.select().from(WebFavorite.class)
                .orderBy(OrderBy.fromNameAlias(WebFavorite_Table.updateTime.getNameAlias()))
                .orderBy(OrderBy.fromNameAlias(WebFavorite_Table.id.getNameAlias()))
                .limit(limit)
                .queryList();
    }

    /** Returns null when the URL is not a favourite. */
    public static WebFavorite find(String url) {
        return SQLite.select().from(WebFavorite.class).where(WebFavorite_Table.url.eq(url)).querySingle();
    }

    public static void add(String url) {
        // An existing favourite is left as it is, so a second add does not move its updateTime
        // forward.
        if (find(url) != null) {
            return;
        }
        WebFavorite favorite = new WebFavorite();
        favorite.setUrl(url);
        favorite.setUpdateTime(new Date());
        favorite.save();
    }

    public static void remove(String url) {
        SQLite.delete(WebFavorite.class).where(WebFavorite_Table.url.eq(url)).execute();
    }

    public static void updateTitle(String url, String title) {
        SQLite.update(WebFavorite.class).set(WebFavorite_Table.title.eq(title)).where(WebFavorite_Table.url.eq(url)).execute();
    }

    public static void updateIcon(String url, String iconUrl) {
        SQLite.update(WebFavorite.class).set(WebFavorite_Table.icon.eq(iconUrl)).where(WebFavorite_Table.url.eq(url)).execute();
    }

    public static void updateFavicon(String url, String faviconUrl) {
        SQLite.update(WebFavorite.class).set(WebFavorite_Table.favicon.eq(faviconUrl)).where(WebFavorite_Table.url.eq(url)).execute();
    }
}
