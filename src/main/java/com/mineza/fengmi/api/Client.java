/*
 * Holds the single ApiService and builds the form maps every request starts from. build makes the
 * OkHttp and Retrofit stack, and getApi builds it on first use if build has not been called.
 * buildBaseMethod, buildUserMethod and buildPagerMethod each add fields to the one before and
 * return a fresh map the caller may add to.
 */
package com.mineza.fengmi.api;

import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.model.ServerCodeInterceptor;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the API host and the form fields every call starts from.
 */
public class Client {
    /**
     * Replaced on each build call and read through getApi.
     */
    private static ApiService api;

    public static void build(boolean debug) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerCodeInterceptor())
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        api = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseAPI.API_REQUEST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiService getApi() {
        // A lazy build has debug off; call build(true) first to log bodies.
        if (api == null) build(false);
        return api;
    }

    public static Map<String, Object> buildBaseMethod(String method) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("apptoken", "YOUR_APP_TOKEN");
        map.put("platform", "bftvm_android");
        map.put("from", "bftvm_android");
        map.put("version", "3.0");
        return map;
    }

    /** The base fields plus the token, when logged in. */
    public static Map<String, Object> buildUserMethod(String method) {
        Map<String, Object> map = buildBaseMethod(method);
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLoggedIn() && accountManager.getToken() != null && !TextUtils.isEmpty(accountManager.getToken().token)) {
            map.put("token", accountManager.getToken().token);
        }
        return map;
    }

    public static Map<String, Object> buildPagerMethod(String method, int page, int pageSize) {
        Map<String, Object> map = buildUserMethod(method);
        // The integers go in as they are, and Retrofit sends their string form. For example,
        // buildPagerMethod("fm.carousel.list", 2, 20) yields the base fields, the token when
        // logged in, page=2 and pageSize=20.
        map.put("page", page);
        map.put("pageSize", pageSize);
        return map;
    }
}
