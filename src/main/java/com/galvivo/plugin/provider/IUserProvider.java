package com.galvivo.plugin.provider;

import android.content.Context;

/**
 * The user account component, reached through ComponentManager.
 */
public interface IUserProvider {
    void init(Context context);

    boolean isLogin();

    /**
     * The cached user as JSON; null when there is none.
     */
    String getUserInfo();
}
