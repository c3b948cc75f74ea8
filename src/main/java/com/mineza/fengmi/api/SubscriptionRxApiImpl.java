/*
 * Fetches subscription video feeds through an RxJava Retrofit interface created in the
 * constructor. Both variants start from BaseAPIMethod's user parameters and post to the same
 * endpoint, differing in the "method" value and in whether "carid" is added. Pages are always 40
 * items, and each Observable performs its request only when subscribed.
 */
package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.log.AppConfig;
import com.cyveto.fengmi.lib.base.model.ServerCodeInterceptor;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.mineza.fengmi.api.model.SubscribeDynamic;
import com.mineza.fengmi.api.model.SubscriptionPageModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class SubscriptionRxApiImpl extends BaseAPIMethod {

    private SubscriptionRxApi restRxApi;


    public SubscriptionRxApiImpl() {
        super();
        initRestApi();
    }

    /**
     * The client setup mirrors StatisticsRxApiImpl: retries on connection failure,
     * ServerCodeInterceptor, body logging only in debug mode, and 30-second write and 15-second
     * connect timeouts.
     */
    private void initRestApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerCodeInterceptor())
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(AppConfig.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();

        // A new OkHttpClient and Retrofit instance are built for every SubscriptionRxApiImpl
        // object, so each instance has its own connection pool.
        restRxApi = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseAPI.API_REQUEST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SubscriptionRxApi.class);
    }

    /***
     * 获取已登录用户的订阅频道最新更新视频列表
     * @param requestPage 页数
     */
    public Observable<StatusModel<SubscriptionPageModel<SubscribeDynamic>>> getLoginUserSubVideoList(String carid, int requestPage){
        HashMap<String, String> map = getUserRequestParams();
        map.put("method", "fm.sub.videolist");
        // The page number is turned into text because the field map holds only strings; for
        // example, requestPage 2 becomes "2".
        map.put("page", requestPage + "");
        // The page size is fixed at 40, and callers cannot change it.
        map.put("pageSize", "40");

        return restRxApi.getUserSubVideoList(map);
    }

    /***
     * 获取未登录用户订阅频道最新更新视频列表
     * @param carid 频道id连接字符串
     * @param requestPage 页数
     */
    public Observable<StatusModel<SubscriptionPageModel<SubscribeDynamic>>> getUnLoginUserSubVideoList(String carid, int requestPage){
        HashMap<String, String> map = getUserRequestParams();
        map.put("method", "fm.sub.vlistbycarid");
        // carid is passed through unchanged.
        map.put("carid", carid);
        map.put("page", requestPage + "");
        map.put("pageSize", "40");

        return restRxApi.getUserSubVideoList(map);
    }

}
