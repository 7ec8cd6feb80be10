// Stand-in for DBFlow's DatabaseWrapper: an open SQLiteDatabase, queried and written with parameters.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public FlowCursor rawQuery(String query, List<Object> args) {
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            // A null argument becomes the text "null" here; DBFlow's own rawQuery takes a String
            // array, not a list.
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        return new FlowCursor(database.rawQuery(query, selectionArgs));
    }

    public void execSQL(String query, List<Object> args) {
        database.execSQL(query, args.toArray());
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }
}
