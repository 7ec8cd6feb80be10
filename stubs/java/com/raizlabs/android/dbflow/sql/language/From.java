// Stand-in for DBFlow's From/Where chain: builds one SQL statement (values as parameters) and runs it on the table's database.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final String verb;
    private final Class<T> table;
    private final List<Operator<?>> values;
    private final OperatorGroup where = OperatorGroup.clause();
    private final List<OrderBy> orders = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    From(String verb, Class<T> table, List<Operator<?>> values) {
        this.verb = verb;
        this.table = table;
        this.values = values;
    }

    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return this;
    }

    public From<T> and(SQLOperator condition) {
        where.and(condition);
        return this;
    }

    public From<T> or(SQLOperator condition) {
        where.or(condition);
        return this;
    }

    public From<T> orderBy(OrderBy orderBy) {
        orders.add(orderBy);
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private String buildQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(verb).append(' ');
        String tableName = FlowManager.getInstanceAdapter(table).getTableName();
        if (values == null) {
            query.append("FROM ").append(tableName);
        } else {
            query.append(tableName).append(" SET ");
            for (int i = 0; i < values.size(); i++) {
                query.append(i > 0 ? "," : "").append(values.get(i).columnName()).append("=?");
                args.add(values.get(i).sqlValue());
            }
        }
        if (!where.isEmpty()) {
            query.append(" WHERE ");
            where.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orders.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i).getQuery());
        }
        if (limit >= 0 || offset >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            query.append(" OFFSET ").append(offset);
        }
        return query.toString();
    }

    private FlowCursor query(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(args);
        // The collected args bind to the ? marks in order, whereas DBFlow itself writes each value
        // into the SQL text as an escaped literal.
        return database.rawQuery(sql, args);
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getInstanceAdapter(table);
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(database())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public T querySingle() {
        limit(1);
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** For a count query: whether the count is above 0; otherwise whether any row matches. */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database)) {
            return cursor.moveToFirst() && (!verb.contains("COUNT") || cursor.getLong(0) > 0);
        }
    }

    /** Runs a DELETE or UPDATE. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(args);
        database().execSQL(sql, args);
    }
}
