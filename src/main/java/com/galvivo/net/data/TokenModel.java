package com.galvivo.net.data;

import com.galvivo.utils.SPTools;
import com.galvivo.utils.utils.GsonHelper;

/**
 * The JWT payload as far as the app reads it: the cookie JSON for the forum. Kept in preferences
 * under "token_model".
 */
public class TokenModel {
    private static final String KEY = "token_model";

    private String cookieJson;

    public String getCookieJson() {
        return cookieJson;
    }

    public void save() {
        SPTools.getInstance().putString(KEY, GsonHelper.getInstance().toJson(this));
    }

    public static TokenModel getSaved() {
        return GsonHelper.getInstance().fromJson(SPTools.getInstance().getString(KEY, ""), TokenModel.class);
    }
}
