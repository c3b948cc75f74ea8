/*
 * Builds, but does not run, an HTTP POST of a fixed JSON body to port 21367 on the given host. The
 * caller must enqueue or execute the returned OkHttp Call.
 */
package com.cyveto.fengmi.dlna;

import com.cyveto.fengmi.lib.base.log.Logger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TvPosterClient {
    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client instance is shared by every request.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    public static Call sendPoster(String ip) {
        // ip must be a bare host, with no scheme or port, because both are added here.
        String url = "http://" + ip + ":21367";
        String json = "{\"code\":230,\"info\":\"\"}";
        Logger.errorMessage("---------TVPoster---------->>>>>>url:" + url  + "\n json:" + json);
        RequestBody body = RequestBody.create(jsonType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return	httpClient.newCall(request);
    }
}
