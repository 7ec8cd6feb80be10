/*
 * Declares the DBFlow database definition "AppDatabase" at version 1 and registers a model adapter
 * for each of its seven tables with the holder passed in.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's one local database and its tables. GeneratedDatabaseHolder creates it.
 */
public final class AppDatabase extends DatabaseDefinition {
    public static final String NAME = "AppDatabase";
    /**
     * An existing database with a lower version goes through DBFlow's upgrade on open, so schema
     * changes to the tables need this raised.
     */
    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        // SearchRecord_Table, for one, reads the Date converter from the holder in its
        // constructor, so the holder's converters must be registered before this constructor runs.
        addModelAdapter(new KeyValueCache_Table(holder, this), holder);
        addModelAdapter(new VideoRecord_Table(holder, this), holder);
        addModelAdapter(new VideoFollow_Table(holder, this), holder);
        addModelAdapter(new SearchRecord_Table(holder, this), holder);
        addModelAdapter(new WebHistory_Table(holder, this), holder);
        addModelAdapter(new WebFavorite_Table(holder, this), holder);
        addModelAdapter(new WebSearchHistory_Table(holder, this), holder);
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
