package com.galvivo.user.net;

import com.galvivo.net.BaseResult;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface of the user account calls. Form fields go as a form body; the user token is
 * added by BaseParamsInterceptor.
 */
public interface UserApi {

    @GET("/api/v2/user/getUserInfo")
    Flowable<BaseResult<UserModel>> getUserInfo();

    /**
     * Keys: nickname, avatar.
     */
    @FormUrlEncoded
    @POST("/api/v2/user/editUser")
    Flowable<BaseResult<UserModel>> editUser(@FieldMap Map<String, String> params);

    @POST("/api/v2/user/loginByPhone")
    Flowable<BaseResult<UserModel>> loginByPhone(@Query("phone") String phone, @Query("verifycode") String verifycode, @Query("uncode") String uncode);

    /**
     * Keys: username and password, or uncode.
     */
    @FormUrlEncoded
    @POST("/api/v2/user/login")
    Flowable<BaseResult<UserModel>> login(@FieldMap Map<String, String> params);

    /**
     * Keys: username, password, verifycode (the captcha), or uncode.
     */
    @FormUrlEncoded
    @POST("/api/v2/user/register")
    Flowable<BaseResult<UserModel>> register(@FieldMap Map<String, String> params);

    @GET
    Flowable<ResponseBody> downloadImage(@Url String url);
}
