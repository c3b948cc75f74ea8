package com.cyveto.fengmi.library.net.fengmi;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain GET requests outside the API (e.g. the CDN's real play address query).
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void request(String url, Callback callback) {
        // Asynchronous; OkHttp runs the callback on its own background thread, not the UI thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
