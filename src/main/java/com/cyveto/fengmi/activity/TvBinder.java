/*
 * Posts the bind code, client id and device name to the API base URL through one shared
 * OkHttpClient, and parses the JSON answer with Gson. OkHttp calls back on a background thread, so
 * finish posts to a main-looper Handler before BindTVCodeActivity is touched. Success and failure
 * both end in that single finish method.
 */
package com.cyveto.fengmi.activity;

import android.os.Handler;
import android.os.Looper;

import com.cyveto.fengmi.host.HostConstant;
import com.cyveto.fengmi.library.bean.BindInfoBean;
import com.cyveto.fengmi.library.bean.Package;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.common.android.ui.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Binds the phone to the TV showing a 4-character code (fm.tv.bindcode); the answer goes back to
 * the code screen on the main thread, a failure with its message shown.
 */
class TvBinder {

    /**
     * Static, so every TvBinder shares one client with its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final BindTVCodeActivity activity;
    /**
     * Bound to the main looper so that the activity's UI is updated on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    TvBinder(BindTVCodeActivity activity) {
        this.activity = activity;
    }

    void bind(String code, String clientId, String deviceName) {
        FormBody form = new FormBody.Builder()
                .add("method", "fm.tv.bindcode")
                .add("code", code)
                .add("clientid", clientId)
                .add("devicename", deviceName)
                .build();
        client.newCall(new Request.Builder().url(HostConstant.API_REQUEST_BASE_URL).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If parsing throws, result stays null and the answer falls through to the "绑定失败"
                // message.
                Package<BindInfoBean> result = null;
                try {
                    // The TypeToken keeps the generic type Package<BindInfoBean>, which a plain
                    // class literal would lose.
                    result = new Gson().fromJson(response.body().string(), new TypeToken<Package<BindInfoBean>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the response even when parsing throws.
                    response.close();
                }
                // Success needs both a parsed body and is200. Otherwise the server's error_msg is
                // used when present.
                if (result != null && result.is200()) {
                    finish(result.getData(), null);
                } else {
                    finish(null, result != null && result.getError_msg() != null ? result.getError_msg() : "绑定失败");
                }
            }
        });
    }

    /**
     * A non-null bindInfo selects success. Otherwise the error is shown first, and then
     * onBindFailed runs.
     */
    private void finish(final BindInfoBean bindInfo, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bindInfo != null) {
                    activity.onBindSuccess(bindInfo);
                } else {
                    Logger.show(error);
                    activity.onBindFailed();
                }
            }
        });
    }
}
