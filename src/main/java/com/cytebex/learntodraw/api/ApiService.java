/*
 * Retrofit interface whose methods each return an RxJava Observable for one server endpoint;
 * ApiClients turns it into the app's shared proxy. Most GET calls add a request Cache-Control
 * header that accepts a cached reply up to 3600 seconds (one hour) old, while the log and feedback
 * calls do not. No request runs until the returned Observable is subscribed.
 */
package com.cytebex.learntodraw.api;

import com.cytebex.learntodraw.bean.AppUpdataInfo;
import com.cytebex.learntodraw.bean.HomeItemBean;
import com.cytebex.learntodraw.bean.RouterBean;
import com.cytebex.learntodraw.bean.SvgInfoEntity;
import com.cytebex.learntodraw.bean.SvgItemBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API service definition and request method annotations.
 *
 */
public interface ApiService {

    @GET("v1/getSvgResouce")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<List<SvgInfoEntity>> getSvgInfoList();

    /**
     * The keyword is sent as the query parameter named query, which Retrofit URL-encodes.
     */
    @GET("v2/getSvgKeyword")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<List<SvgItemBean>> searchSvg(@Query("query") String keyword);

    /**
     * Sends a log entry as a GET with scene as t and content as e; StatisManager ignores the
     * reply.
     */
    @GET("v1/log")
    Observable<Object> postLog(@Query("t") String scene, @Query("e") String content);

    /**
     * Four-field feedback goes to v2 and five-field feedback to v1; Java picks the overload by
     * argument count.
     */
    @POST("v2/feedback")
    @FormUrlEncoded
    Observable<Object> sendFeedback(@Field("q1") String q1,
                                    @Field("q2") String q2,
                                    @Field("q3") String q3,
                                    @Field("q4") String q4);

    @POST("v1/feedback")
    @FormUrlEncoded
    Observable<Object> sendFeedback(@Field("q1") String q1,
                                    @Field("q2") String q2,
                                    @Field("q3") String q3,
                                    @Field("q4") String q4,
                                    @Field("q5") String q5);

    @GET("v2/getResource")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<HomeItemBean> getHomeData();

    @GET("v2/categoryResource")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<List<SvgItemBean>> getTabList(@Query("category") String category);

    @GET("v1/getHotSearchKeyword")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<List<String>> getHotKeys();

    /**
     * Fetches a single item by its id string.
     */
    @GET("v1/getSvgInfoById")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<SvgItemBean> getSvgItem(@Query("id") String id);

    @GET("v1/latest/versions")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<AppUpdataInfo> getUpdateInfo();

    @GET("v1/getDiversionInfo")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<RouterBean> getRouter();
}
