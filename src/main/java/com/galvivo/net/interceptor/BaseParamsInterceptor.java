/*
 * Rewrites each outgoing URL using a copy of the shared BaseParamsMap.
 */
package com.galvivo.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds every BaseParamsMap entry to the request's query.
 */
public class BaseParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl.Builder url = chain.request().url().newBuilder();
        for (Map.Entry<String, String> entry : BaseParamsMap.getParams().entrySet()) {
            // setQueryParameter replaces a parameter of the same name that is already in the URL,
            // so the shared value wins; for example, ?token=a becomes ?token=b when the map holds
            // token=b.
            url.setQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }
}
