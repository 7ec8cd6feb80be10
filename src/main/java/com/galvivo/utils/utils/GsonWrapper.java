/*
 * Provides the single Gson shared by GsonHelper and its callers.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds the app's one Gson instance.
 */
public class GsonWrapper {

    /**
     * NaN and infinite numbers are written out instead of making serialization throw.
     */
    private static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static Gson getGson() {
        return gson;
    }
}
