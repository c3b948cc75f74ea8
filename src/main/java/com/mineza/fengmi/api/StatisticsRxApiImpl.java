/*
 * Reports video plays through an RxJava Retrofit interface built once in the constructor.
 * videoPlayStatistics starts from BaseAPIMethod's user parameters, adds the method name and video
 * id, and returns an Observable that sends nothing until subscribed.
 */
package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.base.log.AppConfig;
import com.cyveto.fengmi.lib.base.model.ServerCodeInterceptor;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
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

public class StatisticsRxApiImpl extends BaseAPIMethod {

    private StatisticsRxApi restRxApi;


    public StatisticsRxApiImpl() {
        super();
        // Runs after super() so restRxApi is ready before any method can be called on the
        // instance.
        initRestApi();
    }

    private void initRestApi() {
        // Connection failures are retried, and ServerCodeInterceptor runs as an application
        // interceptor. Bodies are logged only when AppConfig reports debug mode. Writes time out
        // after 30 seconds and connects after 15.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerCodeInterceptor())
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(AppConfig.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        // setLenient lets the response converter accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();

        restRxApi = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseAPI.API_REQUEST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(StatisticsRxApi.class);
    }

    /***
     * 上报视频播放数据
     */
    public Observable<StatusModel<String>> videoPlayStatistics(String mVideoId){
        HashMap<String, String> map = getUserRequestParams();
        // "method" selects the server action, because every call in StatisticsRxApi posts to the
        // same "/" path.
        map.put("method", "fm.carousel.videopush");
        map.put("videoid", mVideoId);

        return restRxApi.videoPlayStatistics(map);
    }

}
