package com.galvivo.db.service;

import com.galvivo.db.KeyValueCache;
import com.galvivo.db.KeyValueCache_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

/**
 * One string value per key (ratings given, comment like flags), kept across restarts.
 */
public class KeyValueCacheService {

    /** Returns null when nothing is stored under the key. */
    public static String get(String key) {
        KeyValueCache cache = find(key);
        return cache == null ? null : cache.getCacheValue();
    }

    /** Replaces the value stored under the key, or adds it. */
    public static void put(String key, String value) {
        KeyValueCache cache = find(key);
        if (cache == null) {
            cache = new KeyValueCache();
            cache.setCacheKey(key);
        }
        cache.setCacheValue(value);
        cache.setUpdateTime(new Date());
        cache.save();
    }

    private static KeyValueCache find(String key) {
        return SQLite.select().from(KeyValueCache.class)
                .where(KeyValueCache_Table.cacheKeyProperty.eq(key))
                .querySingle();
    }
}
