package com.galvivo.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets OkHttp cache a GET reply for as long as the request's own Cache-Control header asks.
 */
public class NetworkCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header("Cache-Control");
        if ("GET".equals(request.method()) && !TextUtils.isEmpty(cacheControl)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
        return response;
    }
}
