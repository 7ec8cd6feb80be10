/*
 * Supplies the app's Retrofit DataApi proxy through the IBaseApiClient base, with a
 * NetAuthInterceptor attached to every service it builds. getInstance hands out the one instance
 * kept in SingleHolder. getDataApi and createApi both go through buildDataApi, which calls
 * createService again on each call with the same interceptor list.
 */
package com.galvivo.net.api;

import com.galvivo.net.IBaseApiClient;
import com.galvivo.net.interceptor.NetAuthInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class BirdApiService extends IBaseApiClient<DataApi, DataApi, DataApi> {

    /**
     * Filled once by the constructor and passed to createService on every build.
     */
    private List<Interceptor> interceptors = new ArrayList<>();

    BirdApiService() {
        interceptors.add(new NetAuthInterceptor());
    }

    public static BirdApiService getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (IBaseApiClient.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new BirdApiService();
                }
            }
        }
        return SingleHolder.instance;
    }

    public DataApi buildDataApi() {
        return (DataApi) super.createService(interceptors, null);
    }

    public static DataApi getDataApi() {
        return getInstance().buildDataApi();
    }

    @Override
    public Object createApi() {
        return buildDataApi();
    }

    static class AccessTag {
    }

    static class SingleHolder {
        static BirdApiService instance = new BirdApiService();

        private SingleHolder() {
        }
    }
}
