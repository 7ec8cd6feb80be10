package com.galvivo.user.net;

class UserApiService$SingleHolder {
    /**
     * Built when the holder class first loads, on the first access to INSTANCE.
     */
    static UserApiService INSTANCE = new UserApiService();

    private UserApiService$SingleHolder() {
    }
}
