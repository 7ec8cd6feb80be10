// Stand-in for DBFlow's OrderBy: as in DBFlow, an order made from a name alone sorts descending.
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final NameAlias column;

    private OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    String getQuery() {
        return column.getQuery() + " DESC";
    }
}
