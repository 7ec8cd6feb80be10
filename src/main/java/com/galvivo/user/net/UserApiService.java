package com.galvivo.user.net;

import com.galvivo.net.IBaseApiClient;

/**
 * User Api
 */
public class UserApiService extends IBaseApiClient<UserApi,UserApi,UserApi> {

    UserApiService() {

    }

    /**
     * Returns the shared instance. The holder already creates one when it loads, so the locked
     * null check only acts if INSTANCE is cleared.
     */
    public static UserApiService getInstance() {
        if (UserApiService$SingleHolder.INSTANCE == null) {
            synchronized (IBaseApiClient.class) {
                if (UserApiService$SingleHolder.INSTANCE == null) {
                    UserApiService$SingleHolder.INSTANCE = new UserApiService();
                }
            }
        }
        return UserApiService$SingleHolder.INSTANCE;
    }

    public static UserApi getApi() {
        return UserApiService.getInstance().getApiService();
    }
}
