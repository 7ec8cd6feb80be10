/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which BirdApiService turns into a
 * proxy whose calls come back as RxJava Flowables. Most results use the BaseResult wrapper.
 * getFeedbackList, consumePoint, fetchDramas, fetchDramaPage, fetchTopicRooms and getDramaList
 * instead return their own response types. Fixed headers come from the @Headers on each method,
 * and methods that take a @HeaderMap add caller-supplied headers to those. Retrofit turns query
 * arguments into text, so an int 3 is sent as "3" and a boolean as "true" or "false".
 */
package com.galvivo.net.api;

import com.galvivo.net.BaseResult;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespAccountAddressDelete;
import com.galvivo.net.data.RespCategory;
import com.galvivo.net.data.RespConsumePoint;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.net.data.RespProduct;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.net.data.RespShareUrl;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespUserAccount;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DataApi {

    @GET("/api/v2/member/getProducts")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<List<RespProduct>>> getProducts();


    /**
     * The result is RespFeedback itself with no BaseResult wrapper; a feedbackId of 5 is sent as
     * ?feedbackId=5.
     */
    @GET("/api/v1/feedback/getAllList")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<RespFeedback> getFeedbackList(@Query("feedbackId") int feedbackId);

    /**
     * A POST with neither a body nor query parameters, so only headers go out with it.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/v2/member/dailySign")
    Flowable<BaseResult<String>> dailySign();


    /**
     * Despite the getter name, this is a POST whose type and id travel as query parameters; the
     * zid argument is sent under the name id.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/v3/drama/statistics")
    Flowable<BaseResult<String>> getVideoDetail(@Query("type") int type, @Query("id") int zid);


    /**
     * Sends id, type and score in the query string; a score of 4.5f goes out as score=4.5, and the
     * server's Float comes back inside BaseResult.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST(value = "/api/v3/drama/ratingMovie.do")
    Flowable<BaseResult<Float>> rateDrama(@Query("id") int zid, @Query("type") int type, @Query("score") float score);

    /**
     * A GET that carries the vote in the query, with isUp sent as isUp=true or isUp=false.
     */
    @GET("/api/comment/optMovieComment.do")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> postCommentAction(@Query("type") int type, @Query("commentId") int commentId, @Query("isUp") boolean isUp);

    /**
     * Takes a prebuilt RequestBody, so the caller does all encoding of the comment.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/comment/addMovieComment.do")
    Flowable<BaseResult<String>> addMovieComment(@Body RequestBody requestBody);

    /**
     * A POST with no body parameter; movieId and movieKey go in the query string.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/comment/getMovieCommentInfo.do")
    Flowable<BaseResult<String>> getComments(@Query("movieId") int movieId, @Query("movieKey") String movieKey);


    /**
     * The per-call header map is merged with the two fixed headers, and Retrofit throws
     * IllegalArgumentException for a null map, key or value.
     */
    @GET("/api/live/get.do")
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "Accept: application/json"
    })
    Flowable<BaseResult<RespRoomWrapper.DataBean>> getLiveRoom(@Query("id") int id, @HeaderMap Map<String, String> map);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/v2/member/createOrder")
    Flowable<BaseResult<RespCreateOrder>> createOrder(@Body RequestBody requestBody);


    /**
     * Both values go in the query: addrId 7 and coin 10f give ?addrId=7&coin=10.0, because a
     * float's text keeps its decimal point.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/withdraw/apply")
    Flowable<BaseResult<String>> applyWithdraw(@Query("addrId") int addrId, @Query("coin") float coin);


    @GET("/api/v2/invite/getStatistic")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<RespStatistic>> getInviteStatistic();


    /**
     * Unlike the other body endpoints, the body is a RequestAddress object, so the converter
     * registered on the Retrofit instance serializes it. The Content-Type value here ends in a
     * semicolon.
     */
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    @POST("/api/withdraw/address/add")
    Flowable<BaseResult<String>> addWithdrawAddress(@Body RequestAddress requestAddress);


    /**
     * Returns RespConsumePoint directly, so code, msg and data are read from that object rather
     * than from BaseResult.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/v2/account/consumePoint")
    Flowable<RespConsumePoint> consumePoint(@Query("type") int type);


    /**
     * Takes the same room id as getLiveRoom plus a type; the count arrives as a String.
     */
    @GET("/api/live/count")
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> getLiveCount(@Query("id") int id, @Query("type") int type);


    /**
     * vodId is a String and Retrofit percent-encodes it as a query value before sending.
     */
    @GET("/api/v3/favorites/addFavorite")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> addFavorite(@Query("vodId") String vodId);

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path instead of
     * the host root. page=1 and randomEnable=true are fixed, so pagesize 12 yields
     * api/v3/drama/list?page=1&randomEnable=true&pagesize=12.
     */
    @GET("api/v3/drama/list?page=1&randomEnable=true")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<RespDrama> fetchDramas(@Query("pagesize") int pagesize);

    /**
     * This is the same endpoint as getDramaList(map, headerMap), but without per-call headers. A null
     * QueryMap is rejected.
     */
    @GET("/api/v3/drama/list")
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "Accept: application/json"
    })
    Flowable<RespDrama> fetchDramaPage(@QueryMap Map<String, String> map);

    /**
     * Object values in the query map are sent as their toString text, and a null map, key or value
     * makes Retrofit throw IllegalArgumentException.
     */
    @GET("/api/live/getList.do")
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "Accept: application/json"
    })
    Flowable<RespRoomWrapper> fetchTopicRooms(@QueryMap Map<String, Object> map, @HeaderMap Map<String, String> headerMap);

    /**
     * Same path as fetchDramaPage, but it takes Object values and per-call headers; both return
     * RespDrama.
     */
    @GET("/api/v3/drama/list")
    @Headers({
            "Content-Type: application/json;charset=UTF-8",
            "Accept: application/json"
    })
    Flowable<RespDrama> getDramaList(@QueryMap Map<String, Object> map, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v2/account/getUserAccount")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<RespUserAccount>> getUserAccount();


    @GET("/api/v2/invite/getInviteCode")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> getInviteCode(@Query("targetPhone") String phone);


    /**
     * Paging and order are fixed in the URL, so every call asks for page 1 with pagesize 20 and
     * desc=true.
     */
    @GET("/api/live/cate/getList.do?desc=true&page=1&pagesize=20")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<List<RespRoomCategory>>> getLiveCategories(@HeaderMap Map<String, String> map);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/api/v1/feedback/post")
    Flowable<BaseResult<String>> postFeedback(@Body RequestBody requestBody);


    @GET("/api/task/submitRecord.do")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> submitTaskRecord(@Query("taskId") int taskId);

    @POST("/api/v2/invite/bindConfirm")
    Flowable<BaseResult<String>> bindInviteCode(@Query("code") String code);


    @GET("/api/task/getMyDailyTaskList.do")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<List<RespTask>>> getDailyTasks();


    /**
     * A deletion done over GET; the int addressId is sent under the name id.
     */
    @GET("/api/withdraw/address/delete")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<RespAccountAddressDelete>> deleteAddress(@Query("id") int addressId);


    /**
     * The url argument is sent as an ordinary query value, so characters such as & and = in it are
     * escaped rather than splitting the query.
     */
    @GET("/api/v1/getShareUrl.do")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<RespShareUrl>> getShareUrl(@Query("url") String url);

    @GET("/api/v2/token")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> requestJwtToken();


    @GET("/api/withdraw/address/getMyList")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<List<RespAccountAddress>>> getAddressList();


    /**
     * Takes the drama id as a String, although DramaBean stores it as an int; per-call headers are
     * merged with the fixed ones.
     */
    @GET("/api/v3/drama/getDetail")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<DramaBean>> getDramaDetail(@Query("id") String id, @HeaderMap Map<String, String> map);

    /**
     * orderBy=type_id is fixed in the URL, so callers can only add headers.
     */
    @GET("/api/v3/drama/getCategory?orderBy=type_id")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<List<RespCategory>>> getCategories(@HeaderMap Map<String, String> map);


    /**
     * Sends one string under the plural name favoriteIds, encoded like any query value.
     */
    @GET("/api/v3/favorites/deleteFavorite")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Flowable<BaseResult<String>> deleteFavorite(@Query("favoriteIds") String favoriteId);

    @GET("/api/v2/user/sendsms")
    @Headers({
            "Content-Type: application/json;",
            "Accept: application/json"
    })
    Flowable<BaseResult<Boolean>> requestVerifyCode(@Query("phone") String phone, @Query("type") String type);


}
