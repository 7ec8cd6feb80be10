// Stand-in for DBFlow's SQLite entry point: select, count, delete and update queries.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", table, null);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
