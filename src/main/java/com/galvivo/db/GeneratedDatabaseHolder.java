package com.galvivo.db;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * Registers the Date converter the tables read and the app's database. The app start passes one to
 * FlowManager.init(context, new GeneratedDatabaseHolder()).
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        new AppDatabase(this);
    }
}
