/*
 * Builds the Retrofit instance for the channel API and the form fields every call carries. The
 * Retrofit is built on first use and reused, with Gson for bodies and RxJava call adapters. The
 * platform type fixes the platform fields, and the app version set once applies to all instances.
 */
package com.mineza.lib.videoplayer.channel;

import com.cyveto.fengmi.host.HostConstant;
import com.mineza.lib.common.PlatformType;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit base of the channel API: one form POST to "/" on the API host, with the common
 * parameters of the platform the player runs on.
 */
public class ApiClient {

    /**
     * Static, so one setAppVersion call covers every ApiClient; until it runs, appversion is sent
     * as "".
     */
    private static String appVersion = "";

    private final PlatformType platformType;
    private Retrofit retrofit;

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public ApiClient(PlatformType platformType) {
        this.platformType = platformType;
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(HostConstant.API_REQUEST_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        // MOBILE_ANDROID maps to a fixed name; every other type sends its enum name in lower case.
        String platform = platformType == PlatformType.MOBILE_ANDROID ? "bftvm_android" : platformType.name().toLowerCase();
        params.put("apptoken", "YOUR_APP_TOKEN");
        params.put("platform", platform);
        // "from" always carries the same value as "platform".
        params.put("from", platform);
        params.put("version", "3.0");
        params.put("appversion", appVersion);
        // A new map is built on each call, so callers can add their own fields, such as the
        // method, without touching other requests.
        return params;
    }
}
