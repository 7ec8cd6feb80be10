package com.galvivo.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Base of the API clients: builds the Retrofit service named by the first type argument on the
 * current API host (ApiDnsManager).
 */
public abstract class IBaseApiClient<A, B, C> {

    @SuppressWarnings("unchecked")
    public A dataApi() {
        return (A) createApi();
    }

    @SuppressWarnings("unchecked")
    public B getApiService() {
        return (B) createApi();
    }

    public Object createApi() {
        return createService(null, null);
    }

    public Object createService(List<Interceptor> interceptors, List<Interceptor> networkInterceptors) {
        return ApiClientCreator.createApi(0, ApiDnsManager.getBaseUrl(), getApiClass(), interceptors, networkInterceptors);
    }

    private Class<?> getApiClass() {
        Type type = getClass().getGenericSuperclass();
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
