/*
 * Converts between JSON text and objects, always through the shared Gson from GsonWrapper, so
 * every caller gets the same settings. The parse and parseList names forward to the fromJson
 * methods.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back, on the app's one Gson.
 */
public class GsonHelper {

    private static final GsonHelper instance = new GsonHelper();

    public static GsonHelper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return GsonWrapper.getGson().fromJson(json, clazz);
    }

    public <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /** A JSON array to a list; null or empty text gives an empty list. */
    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Text that is only whitespace also counts as empty.
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        Gson gson = GsonWrapper.getGson();
        // The text must be a JSON array: a single object makes getAsJsonArray throw, and malformed
        // text throws from the parser, so callers see an exception rather than an empty list.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    public <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    public String toJson(Object obj) {
        return GsonWrapper.getGson().toJson(obj);
    }
}
