/*
 * Provides one process-wide BaseApiService and exposes its data API through getDataApi, which
 * delegates to dataApi() inherited from IBaseApiClient.
 */
package com.galvivo.net;

/**
 * 使用服务单例的方式创建，开放两个可使用的接口
 */
public class BaseApiService extends IBaseApiClient<BaseDataApi, BaseDataApi, BaseDataApi> {
    // 默认构造方法
    BaseApiService() {
    }
    


    public static BaseDataApi getDataApi() {
        return getInstance().dataApi();
    }


    private static class SingleHolder {
        private static BaseApiService instance = new BaseApiService();

        private SingleHolder() {
        }
    }
    /**
     * The holder's field is set when SingleHolder is first loaded by this method; the locked
     * re-check creates an instance only if the field is still null.
     */
    public static BaseApiService getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (IBaseApiClient.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new BaseApiService();
                }
            }
        }
        return SingleHolder.instance;
    }
}
