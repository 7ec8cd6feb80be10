/*
 * Gives the danmu code one shared network client; getDataApi returns its dataApi(), which the
 * presenter uses for every list and send request.
 */
package com.galvivo.danmu.net;

import com.galvivo.net.IBaseApiClient;

public class DanmuApiService extends IBaseApiClient<DataApi, DataApi, DataApi> {


    DanmuApiService() {
        super();
    }

    private static class SingleHolder {
        private static DanmuApiService instance = new DanmuApiService();

        private SingleHolder() {
        }
    }

    /**
     * The holder creates the instance the first time it is touched, so the locked null check only
     * comes into play if the holder's field is null.
     */
    public static DanmuApiService getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (IBaseApiClient.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new DanmuApiService();
                }
            }
        }
        return SingleHolder.instance;
    }

    public static DataApi getDataApi() {
        return getInstance().dataApi();
    }
}
