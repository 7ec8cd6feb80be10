// Stand-in for DBFlow's FlowCursor: a Cursor read by column name, 0/null/false where the column is missing or NULL.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }

    public boolean getBooleanOrDefault(String columnName) {
        return getIntOrDefault(columnName) == 1;
    }
}
