/*
 * Times each request around chain.proceed and logs its method, URL, status code and elapsed
 * milliseconds under the "Http" tag.
 */
package com.galvivo.net.interceptor;

import com.galvivo.utils.debug.DLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its reply code and time.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Uses wall-clock time, so a clock change during a request skews the logged duration.
        long start = System.currentTimeMillis();
        // If proceed throws, the exception propagates and nothing is logged for that request.
        Response response = chain.proceed(request);
        DLog.d("Http", request.method() + " " + request.url() + " -> " + response.code() + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
