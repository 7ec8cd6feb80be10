package com.galvivo.net;

import com.galvivo.global.GlobalConfigModel;
import com.galvivo.net.resp.VersionInfoResp;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface for the app-level calls: version check and the remote config list.
 */
public interface BaseDataApi {

    /**
     * packageName comes URL-encoded from the caller.
     */
    @GET("/api/v2/version/check")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<VersionInfoResp>> checkVersion(@Query(value = "packageName", encoded = true) String packageName, @Query("signature") String signature);

    @GET
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<GlobalConfigModel> getConfigList(@Url String url);
}
