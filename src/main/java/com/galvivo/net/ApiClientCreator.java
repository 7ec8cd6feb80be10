/*
 * Builds Retrofit service instances over OkHttp clients configured per API type. createApi calls
 * buildClient, which picks the timeout from the type, attaches the HTTP cache and a cookie jar,
 * and stacks the fixed and caller-supplied interceptors. createApi then wraps the client in
 * Retrofit with Gson conversion and RxJava2 call adapters. Each call builds a new client, and each
 * client gets the Cache returned by CacheManager.createHttpCache, which is also kept in the static
 * cache field.
 */
package com.galvivo.net;

import com.galvivo.net.interceptor.BaseParamsInterceptor;
import com.galvivo.net.interceptor.DataPublicParamsInterceptor;
import com.galvivo.net.interceptor.EncryptRequestInterceptor;
import com.galvivo.net.interceptor.LoggingInterceptor;
import com.galvivo.net.interceptor.NetworkCacheInterceptor;
import com.galvivo.net.interceptor.NetworkDnsInterceptor;
import com.galvivo.net.interceptor.StatisticPublicParamsInterceptor;
import com.galvivo.utils.utils.GsonWrapper;

import io.reactivex.annotations.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientCreator {

    private static String TAG = "ApiClientCreator";

    private static Cache             cache;

    public static <T> T createApi(@ApiTypeDef final int type,
            @NonNull String baseUrl,
            @NonNull Class<T> clz,
            List<Interceptor> interceptors,
            List<Interceptor> networkInterceptors) {
        OkHttpClient client;
        client = buildClient(type, interceptors, networkInterceptors).build();

        // Retrofit rejects a base URL whose path does not end in a slash, so baseUrl must keep its
        // trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl) // always end with slash
                .addConverterFactory(GsonConverterFactory.create(GsonWrapper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        return retrofit.create(clz);
    }


    public static OkHttpClient.Builder buildClient(final int type,
            List<Interceptor> interceptors,
            List<Interceptor> networkInterceptors) {
        int timeout;

        // Type 0 gets 12 s, type 1 gets 40 s and any other value 10 s, used for both the connect
        // and read timeouts.
        if (type == 0) {
            timeout = 12;
        } else if (type == 1) {
            timeout = 40;
        } else {
            timeout = 10;
        }

        // Every build gets the one shared Cache of the http_cache directory.
        cache = CacheManager.createHttpCache();

        // Redirects, including HTTP to HTTPS, are followed and failed connections retried; each
        // client gets its own CookiesManager.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new CookiesManager())
                    .cache(cache)
                .readTimeout(timeout, TimeUnit.SECONDS);

        // Interceptors are applied in the order they're added
        // add NetworkDnsInterceptor first
        builder.addInterceptor(new NetworkDnsInterceptor(type));

        // base request params
        builder.addInterceptor(new BaseParamsInterceptor());

        // logging
        builder.addInterceptor(new LoggingInterceptor());


        // add extra interceptors
        if (interceptors != null) {
            // Caller interceptors run after logging and before the type-specific public params and
            // encryption, so the logging interceptor is handed the request before any of those
            // change it.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }


        // network layer
        if (networkInterceptors != null) {
            // Network interceptors run after all application interceptors and only for requests
            // that reach the network; NetworkCacheInterceptor is added last, so it is innermost
            // and sees the server response first.
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        builder.addNetworkInterceptor(new NetworkCacheInterceptor());

        // public params for different api
        switch (type) {
            // Public params depend on the type: 0 adds the data params, 1 the statistic params,
            // and any other type adds none.
            case 0:
                builder.addInterceptor(new DataPublicParamsInterceptor());
                break;
            case 1:
                builder.addInterceptor(new StatisticPublicParamsInterceptor());
                break;
            default:
                break;
        }

        // encrypt request
            builder.addInterceptor(new EncryptRequestInterceptor());

        // Encryption is added after every other application interceptor, so it receives the
        // request with all params in place; the builder is returned unbuilt so callers can add
        // more before build().
        return builder;
    }

    /**
     * Source-retained, so it only marks the expected type values in source and is not kept in
     * compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiTypeDef {
    }
}
