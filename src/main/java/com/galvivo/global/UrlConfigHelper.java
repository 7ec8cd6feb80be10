package com.galvivo.global;

import android.text.TextUtils;

import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The API hosts the remote config names (key "config.api.urls", a JSON array); empty until a
 * config names them.
 */
public class UrlConfigHelper {

    private static final String KEY = "config.api.urls";
    private static List<String> urls = new ArrayList<>();

    /** Reads the hosts from the saved config. */
    public static synchronized void reload() {
        urls = parse(GlobalConfigModel.getInstance().getValue(KEY));
    }

    /** True when the new config names other hosts than the ones in use. */
    public static synchronized boolean updateFromConfig(GlobalConfigModel model) {
        return !parse(model.getValue(KEY)).equals(urls);
    }

    /** The host at index, without a trailing "/", or "" when there is none. */
    public static synchronized String getUrl(int index) {
        if (index < 0 || index >= urls.size()) {
            return "";
        }
        String url = urls.get(index);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static List<String> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            return GsonHelper.getInstance().fromJsonList(json, String.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
