// Stand-in for DBFlow's FlowManager (library not served): holds the app's DatabaseHolder and finds a model's adapter and database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashSet;

public class FlowManager {
    private static Context context;
    private static DatabaseHolder databaseHolder;

    /**
     * Called once at app start. A second call (a restart) closes the databases opened so far and
     * opens them again from their files on first use.
     */
    public static synchronized void init(Context appContext, DatabaseHolder holder) {
        if (databaseHolder != null) {
            for (DatabaseDefinition definition : new HashSet<>(databaseHolder.databaseDefinitionMap.values())) {
                definition.close();
            }
        }
        context = appContext;
        databaseHolder = holder;
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseHolder == null ? null : databaseHolder.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds a table for " + table.getName());
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
