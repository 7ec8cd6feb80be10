/*
 * Appends the app's version code and package name as query parameters to each request, replacing
 * any values already present under those names.
 */
package com.galvivo.net.interceptor;

import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app's public parameters (version code, package name) to data API requests.
 */
public class DataPublicParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // GlobalApp.context must be set before the first request; otherwise getPackageName is
        // called on null and throws a NullPointerException.
        HttpUrl url = chain.request().url().newBuilder()
                .setQueryParameter("versionCode", String.valueOf(BaseConfig.versionCode))
                .setQueryParameter("packageName", GlobalApp.context.getPackageName())
                .build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
