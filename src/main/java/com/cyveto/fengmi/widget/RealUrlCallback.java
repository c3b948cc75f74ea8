/*
 * OkHttp callback for the stream lookup. It parses the reply body with Gson and posts the result,
 * or null on any failure, to a Handler.Callback on the main thread with what = 0.
 */
package com.cyveto.fengmi.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the CDN's answer as a BFRealUrlGetter.Temp and hands it to the callback on the main
 * thread as Message.obj (null when the query failed).
 */
class RealUrlCallback implements Callback {

    private final Handler handler;

    RealUrlCallback(Handler.Callback callback) {
        // Binding to the main looper means the callback always runs on the UI thread, whichever
        // OkHttp thread completes the call.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.obtainMessage(0, null).sendToTarget();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        BFRealUrlGetter.Temp temp = null;
        // A body that cannot be read or parsed leaves temp null, so the receiver sees the same
        // null as for a network failure.
        try {
            temp = new Gson().fromJson(response.body().string(), BFRealUrlGetter.Temp.class);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
        handler.obtainMessage(0, temp).sendToTarget();
    }
}
