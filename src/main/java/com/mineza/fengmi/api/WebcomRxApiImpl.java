/*
 * Builds a Retrofit client for call-room, contact, call-log, follow and remark requests, and wraps
 * each remote operation in a method that returns an RxJava 1 Observable. Most request methods
 * follow one pattern: take the inherited parameter map, add a "method" name and the operation's
 * fields, then pass the map to WebcomRxApi. Server time is handled separately. getServerTime
 * fetches it and stores a TimeBean in a static field shared by all instances, cacheTime moves that
 * stored value forward using the local clock, and getCurrentTime tries the cache before the
 * network.
 */
package com.mineza.fengmi.api;

import android.text.TextUtils;

import com.cyveto.fengmi.lib.base.log.AppConfig;
import com.cyveto.fengmi.lib.base.model.ServerCodeInterceptor;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomCallLog;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomPageModel;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.common.L;
import com.mineza.lib.videoplayer.bean.StatusBean;
import com.mineza.lib.videoplayer.bean.TimeBean;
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
import rx.Subscriber;
import rx.functions.Func1;

public class WebcomRxApiImpl extends BaseAPIMethod {

    /**
     * Retrofit proxy created in the constructor; it is used by every request method below.
     */
    private WebcomRxApi restRxApi;
    /**
     * Latest snapshot pairing the local clock with the server clock. It is static, so all
     * instances share it; getServerTime replaces it and cacheTime updates it in place.
     */
    private static TimeBean cacheTimeBean;

    public WebcomRxApiImpl() {
        initRestApi();
    }

    private void initRestApi() {
        // Same client setup as the user API: the application interceptor runs once per call, and
        // the network-side logger logs bodies only in debug mode.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerCodeInterceptor())
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(AppConfig.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        final Gson gson = new GsonBuilder()
                .setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();

        Retrofit restAdapter = new Retrofit.Builder().client(client).baseUrl(BaseAPI.API_REQUEST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

        this.restRxApi = restAdapter.create(WebcomRxApi.class);
    }


    /**
     * 获取影迷会房间信息
     */
    public Observable<StatusModel<WebcomRoom>> getWebcomRoom(String fid) {
    // Delegates with isself false, so no isself field is sent.
    return getWebcomRoom(fid, false);
}

    public Observable<StatusModel<WebcomRoom>> getWebcomRoom(String fid, boolean isself) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.to");
        // A null or empty fid is left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(fid)) {
            requestParams.put("fid", fid);
        }
        // The flag is sent only when true; false means the key is absent, not "0".
        if (isself) {
            requestParams.put("isself", "1");
        }
        return this.restRxApi.getWebcomRoom(requestParams);
    }

    /**
     * 获取影迷会房间联系人
     */
    public Observable<StatusModel<PageModel<WebcomContacts>>> getWebcomContacts(int page, int pageSize) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.friends2");
        requestParams.put("pageSize", pageSize + "");
        requestParams.put("page", page + "");
        return this.restRxApi.getWebcomContacts(requestParams);
    }

    /**
     * 呼叫线路1（连接中）
     */
    public Observable<StatusModel<String>> callConnect(String fid) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.connect");
        requestParams.put("fid", fid);
        return this.restRxApi.callConnect(requestParams);
    }



    /**
     * 通话挂断结算（连接中）（端->服务器）
     * @param status 1挂断时双方已连接 0拨号中挂断 2被叫端
     */
    private Observable<StatusModel<String>> callHangup(String fid, String status) {
        // Private, so callers go through the three wrappers below, each of which fixes one status
        // value.
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.hungup");
        requestParams.put("fid", fid);
        requestParams.put("status", status);
        return this.restRxApi.callHangup(requestParams);
    }

    /**
     * 1挂断时双方已连接
     */
    public Observable<StatusModel<String>> callConnectHangup(String fid) {
        return callHangup(fid, "1");
    }

    /**
     * 0拨号中挂断
     */
    public Observable<StatusModel<String>> callDialingHangup(String fid) {
        return callHangup(fid, "0");
    }

    /**
     * 2被叫端
     */
    public Observable<StatusModel<String>> callRecipientHangup(String fid) {
        return callHangup(fid, "2");
    }

    /**
     * 通话记录拉取
     */
    public Observable<StatusModel<PageModel<WebcomCallLog>>> getWebcomCallLogs(int page, int pageSize) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.log");
        requestParams.put("pageSize", pageSize + "");
        requestParams.put("page", page + "");
        return this.restRxApi.callLog(requestParams);
    }

    /**
     * 搜索联系人ID
     */
    public Observable<StatusModel<PageModel<WebcomContacts>>> callSearchId(String key, int page, int pageSize) {
        // Uses the same callSearch endpoint and reply type as callSearchName; only the method name
        // differs, so both yield the same kind of contacts page.
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.searchid");
        requestParams.put("pageSize", pageSize + "");
        requestParams.put("page", page + "");
        requestParams.put("key", key);
        return this.restRxApi.callSearch(requestParams);
    }

    /**
     * 搜索联系人名字
     */
    public Observable<StatusModel<PageModel<WebcomContacts>>> callSearchName(String key, int page, int pageSize) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.carousel.searchu");
        requestParams.put("pageSize", pageSize + "");
        requestParams.put("page", page + "");
        requestParams.put("key", key);
        return this.restRxApi.callSearch(requestParams);
    }

    /**
     * 关注用户/取消关注用户
     */
    public Observable<StatusModel<UserRelationship>> callFocus(String fid, boolean focus) {
        // Both focus and cancel go through one interface method. Every interface method posts the
        // same form to "/", so the "do" field alone chooses the action.
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.user.follow");
        requestParams.put("fid", fid);
        requestParams.put("do", focus ? "focus" : "cancel");
        return this.restRxApi.callCancelFocus(requestParams);
    }

    public Observable<StatusModel<UserRelationship>> callFocus(String fid) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.user.follow");
        requestParams.put("fid", fid);
        requestParams.put("do", "focus");
        return this.restRxApi.callFocus(requestParams);
    }

    public Observable<StatusModel<UserRelationship>> callCancelFocus(String fid) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.user.follow");
        requestParams.put("fid", fid);
        requestParams.put("do", "cancel");
        return this.restRxApi.callCancelFocus(requestParams);
    }

    /**
     * 用户备注接口
     */
    public Observable<StatusModel<String>> userRemark(String fid, String uname) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.user.remark");
        requestParams.put("fid", fid);
        requestParams.put("uname", uname); // remark
        return this.restRxApi.userRemark(requestParams);
    }

    /**
     * 服务器当前时间
     */
    public Observable<TimeBean> getServerTime() {
        // Starts from the base parameter map rather than the user map used by every other request
        // in this class.
        HashMap<String, String> requestParams = getBaseRequestParams();
        requestParams.put("method", "fm.carousel.servertime");
        return restRxApi.getServerTime(requestParams)
                .map(new Func1<StatusBean<String>, String>() {
                    @Override
                    public String call(StatusBean<String> reply) {
                        // Treats the data as seconds and turns it into milliseconds by appending
                        // three zeros, so "1234567890" becomes "1234567890000". A null reply or
                        // empty data falls back to the local clock, so the chain still emits a
                        // value.
                        return reply !=null && !TextUtils.isEmpty(reply.getData()) ? (reply.getData()+"000") : String.valueOf(System.currentTimeMillis());
                    }
                })
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        // Data that is not numeric makes parseLong throw, and RxJava delivers that
                        // as onError instead of a value.
                        return Long.parseLong(s);
                    }
                })
                .map(new Func1<Long, TimeBean>() {
                    @Override
                    public TimeBean call(Long serverTimeMs) {
                        // Records the local clock when the reply is mapped, so cacheTime can later
                        // add the elapsed local time to serverTime.
                        TimeBean timeBean = new TimeBean();
                        timeBean.currentTime = System.currentTimeMillis();
                        timeBean.serverTime = serverTimeMs;
                        // The shared cache is refreshed only when a subscriber actually receives a
                        // server reply.
                        cacheTimeBean = timeBean;
                        return timeBean;
                    }
                });
    }

    public Observable<TimeBean> cacheTime() {
        // The body runs again for each subscription, so every subscriber gets a freshly advanced
        // value.
        return Observable.create(new Observable.OnSubscribe<TimeBean>() {
            @Override
            public void call(Subscriber<? super TimeBean> subscriber) {
                L.e("----------获取缓存服务器时间------>>>" + String.valueOf(cacheTimeBean));
                if (cacheTimeBean != null) {
                    long currentTime = System.currentTimeMillis();
                    // Moves server time forward by the local time that has passed since the
                    // snapshot. With currentTime 1000 and serverTime 5000, a reading at 1600 gives
                    // serverTime 5600 and currentTime 1600. The snapshot is overwritten, so the
                    // next call measures from 1600.
                    cacheTimeBean.serverTime = currentTime - cacheTimeBean.currentTime + cacheTimeBean.serverTime;
                    cacheTimeBean.currentTime = currentTime;
                }
                // Emits null when nothing has been cached yet; getCurrentTime's predicate filters
                // that out.
                subscriber.onNext(cacheTimeBean);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<TimeBean> getCurrentTime() {
        // concat subscribes to getServerTime only after the cached value fails the predicate, so a
        // usable cache avoids a network request. If neither source yields a bean with positive
        // times, first reports NoSuchElementException.
        return Observable.concat(this.cacheTime(), this.getServerTime()).first(new Func1<TimeBean, Boolean>() {
            @Override
            public Boolean call(TimeBean timeBean) {
                // Rejects the null from an empty cache and any bean whose clock fields were never
                // filled.
                return timeBean != null && timeBean.currentTime > 0 && timeBean.serverTime > 0;
            }
        });
    }

    /**
     * Replies use WebcomPageModel, unlike the PageModel used by the other contact lists.
     */
    public Observable<StatusModel<WebcomPageModel<WebcomContacts>>> getPhoneNumList(String phoneNum) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.phonenumlist");
        requestParams.put("phoneNum", phoneNum);
        return this.restRxApi.phoneNumList(requestParams);
    }

    public Observable<StatusModel<String>> deleteCallLog(String id) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.dellog");
        requestParams.put("id", id);
        return this.restRxApi.deleteCallLog(requestParams);
    }

    /**
     * 设置打开或关闭免打扰呼叫请求
     * @param select 0表示免打扰关闭，可以呼叫。1为免打扰打开，不可以呼叫
     */
    public Observable<StatusModel<String>> forbidCall(boolean select) {
        HashMap<String, String> requestParams = getUserRequestParams();
        requestParams.put("method", "fm.call.setforbid");
        // true sends "1" and false sends "0"; the type field is always present, unlike the
        // optional flag in getWebcomRoom.
        requestParams.put("type", select ? "1" : "0");
        return this.restRxApi.forbidCall(requestParams);
    }
}
