package com.galvivo.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Host resolution step of an API type's client; the host is the one ApiDnsManager gave when the
 * client was built, so requests go as they are.
 */
public class NetworkDnsInterceptor implements Interceptor {

    private final int type;

    public NetworkDnsInterceptor(int type) {
        this.type = type;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
