package com.galvivo.danmu.net;

import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.net.BaseResult;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the danmu (bullet comment) calls.
 */
public interface DataApi {

    /**
     * Keys: movieId, movieKey, danmuStart, danmuEnd (ms).
     */
    @GET("/api/danmu/getList.do")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<List<DanmuResp>>> getDanmuList(@QueryMap Map<String, Object> params);

    /**
     * JSON body: movieId, movieKey, danmuContent, danmuTime, danmuAttrs.
     */
    @POST("/api/danmu/send.do")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> sendDanmu(@Body RequestBody body);
}
