package com.cyveto.fengmi.remoter;

import android.support.annotation.NonNull;

import com.veltetia.airremoter.Sender;
import com.cyveto.fengmi.lib.base.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class SocketSender implements Sender {


    private OkHttpClient mOkHttpClient;
    private WebSocket webSocketClient;
    private String mServer;//服务器地址
    /**
     * Written from OkHttp's callback thread and read in doSend, hence volatile; while true, doSend
     * does not start a second connect.
     */
    private volatile boolean mConnecting;

    private SocketSender(String host, int port) {
        // mServer must be built before init, which uses it for the request URL.
        buildServer(host, port);
        init();
    }

    public static SocketSender create(String host, int port) {
        return new SocketSender(host, port);
    }

    private void init() {
        // The timeouts are 3000 seconds each, not milliseconds.
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(3000, TimeUnit.SECONDS)
                .writeTimeout(3000, TimeUnit.SECONDS)
                .connectTimeout(3000, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(mServer).build();

        Logger.errorMessage("--------请求-----------"+">>>>>>>"+mServer);
        // Set before newWebSocket so that a doSend racing with this connect does not start another
        // one.
        mConnecting = true;
        mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // webSocketClient is assigned here and cleared on failure or close.
                webSocketClient = webSocket;
                mConnecting = false;
                Logger.errorMessage("--------请求--------onOpen---"+">>>>>>>"+mServer);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Logger.errorMessage("--------onMessage-------text----"+">>>>>>>"+text);

            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                mConnecting = false;
                // The identity check stops a late failure of an old socket from clearing a newer
                // socket assigned by a later init.
                if (webSocketClient == webSocket) {
                    webSocketClient = null;
                }
                t.printStackTrace();
                Logger.errorMessage("--------onFailure----------"+">>>>>>>"+response);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Logger.errorMessage("--------onClosing----------"+">>>>>>>"+reason+"----code:"+code);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // A close only clears the field; mConnecting is untouched, so the next doSend
                // reconnects.
                if (webSocketClient == webSocket) {
                    webSocketClient = null;
                }
                Logger.errorMessage("--------onClosed----------"+">>>>>>>"+code+"----->>reason"+reason);
            }
        });
    }

    private void buildServer(String host, int port) {
        StringBuilder sb = new StringBuilder();
        sb.append("ws://");
        sb.append(host);
        sb.append(":");
        sb.append(port);
        mServer = sb.toString();
    }



    @Override
    public void doSend(@NonNull String json) {
        Logger.errorMessage(mServer+"--------doSend-------text----"+">>>>>>>"+json);
        // Reading the field once into a local stops a callback from nulling it between the check
        // and the send.
        WebSocket client = webSocketClient;
        // send returns false when the socket is closing or its outgoing queue is full; the json is
        // then dropped.
        if (client == null || !client.send(json)) {
            Logger.errorMessage("--------webSocketClient == null----------"+">>>>>>>");
            if (!mConnecting) {
                init();
            }
        }

    }
}
