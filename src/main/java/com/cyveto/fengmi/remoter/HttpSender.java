/*
 * Posts each JSON message asynchronously, through one shared OkHttpClient, to the server URL fixed
 * at creation. doSend returns at once, and success or failure is only written to the log.
 */
package com.cyveto.fengmi.remoter;

import com.veltetia.airremoter.Sender;
import com.cyveto.fengmi.lib.base.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends each JSON message to the TV as an HTTP POST to http://host:port; the reply is only logged.
 */
public class HttpSender implements Sender {

    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by every instance, so all senders reuse one connection pool and dispatcher.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    private final String mServer;

    private HttpSender(String host, int port) {
        mServer = "http://" + host + ":" + port;
    }

    public static HttpSender create(String host, int port) {
        return new HttpSender(host, port);
    }

    @Override
    public void doSend(String json) {
        Logger.errorMessage(mServer + "--------doSend-------text----" + ">>>>>>>" + json);
        Request request = new Request.Builder().url(mServer).post(RequestBody.create(jsonType, json)).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.errorMessage("--------onFailure----------" + ">>>>>>>" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.errorMessage("--------onResponse----------" + ">>>>>>>" + response.code());
                // Closing the response frees its connection for reuse; the body is never read.
                response.close();
            }
        });
    }
}
