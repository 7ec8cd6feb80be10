/*
 * Provides one shared UserApiService and, through getApi, the UserApi that the base client's
 * getApiService returns.
 */
package com.galvivo.user.net;

import com.galvivo.net.IBaseApiClient;

/**
 * User Api
 */
public class UserApiService extends IBaseApiClient<UserApi,UserApi,UserApi> {

    UserApiService() {

    }

    /**
     * SingleHolder.INSTANCE is already set when the holder class loads, so the locked double null
     * check builds a new instance only if that field was later set back to null.
     */
    public static UserApiService getInstance() {
        if (SingleHolder.INSTANCE == null) {
            synchronized (IBaseApiClient.class) {
                if (SingleHolder.INSTANCE == null) {
                    SingleHolder.INSTANCE = new UserApiService();
                }
            }
        }
        return SingleHolder.INSTANCE;
    }

    public static UserApi getApi() {
        return UserApiService.getInstance().getApiService();
    }

    static class AccessTag {
    }

    static class SingleHolder {
        static UserApiService INSTANCE = new UserApiService();

        private SingleHolder() {
        }
    }
}
