/*
 * Runs GETs with one shared OkHttp client. getBfCloudUrl appends the encoded address to the query
 * base and parses the reply text into BFCloudUrlBean with Gson.
 */
package com.mineza.lib.player.parser.api;

import com.google.gson.Gson;
import com.mineza.lib.player.parser.bean.BFCloudUrlBean;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * HTTP calls of the url parsers: the cloud address query and plain GETs whose body is read as text.
 */
public class RealUrlClient {

    private static final String CLOUD_QUERY_URL = "http://cdn-query.example/";

    private static final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public Observable<BFCloudUrlBean> getBfCloudUrl(String base64Url) {
        return getStringRealUrl(CLOUD_QUERY_URL + base64Url)
                .map(body -> gson.fromJson(body, BFCloudUrlBean.class));
    }

    public Observable<String> getStringRealUrl(final String url) {
        // Deferred: the request runs on the subscribing thread at each subscription, and any
        // exception goes to onError.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // The body is read whatever the status code, and finally closes the response
                    // even when reading fails.
                    return response.body().string();
                } finally {
                    response.close();
                }
            }
        });
    }
}
