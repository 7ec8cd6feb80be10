// Stand-in for DBFlow's Operator: "column = ?" with the value kept as a parameter (IS NULL for null).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final NameAlias column;
    private Object value;

    private Operator(NameAlias column) {
        this.column = column;
    }

    public static <T> Operator<T> op(NameAlias column) {
        return new Operator<>(column);
    }

    public Operator<T> eq(T value) {
        this.value = value;
        return this;
    }

    String columnName() {
        return column.getQuery();
    }

    /** Booleans are stored as 1 and 0. */
    Object sqlValue() {
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName());
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append("=?");
            args.add(sqlValue());
        }
    }
}
