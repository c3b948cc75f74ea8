/*
 * Sends each TV-binding request as a form POST to the API base address, parses the JSON reply into
 * a Package of BindInfoBean, and hands it to the bind screen on the main thread. queryBindInfo
 * drives the screen's loading, failure and success modes, while bind and unbind only report their
 * outcome. A reply is null when the call failed or its body could not be parsed, and every caller
 * checks for that before reading it.
 */
package com.cyveto.fengmi.activity;

import android.os.Handler;
import android.os.Looper;

import com.cyveto.fengmi.ViewMode;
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
 * The phone's TV binding on the server: what it is bound to (fm.tv.bindinfo), bind to a TV found
 * on the network (fm.tv.bind), unbind (fm.tv.unbind). Answers go to the bind screen on the main
 * thread.
 */
class BindPresenter {

    /**
     * One client is shared by every presenter instance, so its connection pool and threads are
     * reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final BindTVActivity activity;
    /**
     * OkHttp calls back on its own threads. Posting through this main-looper handler lets the
     * replies touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    BindPresenter(BindTVActivity activity) {
        this.activity = activity;
    }

    void queryBindInfo(String uid, String clientId) {
        activity.setViewMode(ViewMode.LOADING);
        post(new FormBody.Builder().add("method", "fm.tv.bindinfo").add("uid", uid).add("clientid", clientId), new Reply() {
            @Override
            public void onReply(Package<BindInfoBean> result) {
                if (result == null || !result.is200()) {
                    activity.setViewMode(ViewMode.FAILURE);
                    return;
                }
                // A 200 with no data means the phone is bound to no TV, so the screen's bind state
                // is cleared.
                if (result.getData() != null) {
                    activity.onBindSuccess(result.getData());
                } else {
                    activity.resetBindStatus();
                }
                activity.setViewMode(ViewMode.SUCCESS);
            }
        });
    }

    void bind(String mac, String tvClientId, String clientId, String deviceInfo) {
        // This uid is the signed-in one from InMiApplication, empty when signed out, not a
        // parameter.
        post(new FormBody.Builder().add("method", "fm.tv.bind").add("uid", com.cyveto.fengmi.InMiApplication.getUid())
                .add("mac", mac).add("tvclientid", tvClientId).add("clientid", clientId).add("deviceinfo", deviceInfo), new Reply() {
            @Override
            public void onReply(Package<BindInfoBean> result) {
                if (result != null && result.is200()) {
                    activity.onBindSuccess(result.getData());
                } else {
                    // Shows the server's error message when it sent one, and otherwise the generic
                    // failure text.
                    Logger.show(result != null && result.getError_msg() != null ? result.getError_msg() : "绑定失败");
                    activity.setBindFailure();
                }
            }
        });
    }

    void unbind(String uid, String clientId) {
        post(new FormBody.Builder().add("method", "fm.tv.unbind").add("uid", uid).add("clientid", clientId), new Reply() {
            @Override
            public void onReply(Package<BindInfoBean> result) {
                if (result != null && result.is200()) {
                    activity.resetBindStatus();
                } else {
                    Logger.show("解除绑定失败，请稍后重试");
                }
            }
        });
    }

    private interface Reply {
        /** result is null when the request or its reply failed. */
        void onReply(Package<BindInfoBean> result);
    }

    private void post(FormBody.Builder form, final Reply reply) {
        client.newCall(new Request.Builder().url(HostConstant.API_REQUEST_BASE_URL).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(reply, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays null if the body is not valid JSON, because Gson's parse error is a
                // RuntimeException and is caught below.
                Package<BindInfoBean> result = null;
                try {
                    result = new Gson().fromJson(response.body().string(), new TypeToken<Package<BindInfoBean>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether or not parsing succeeded.
                    response.close();
                }
                deliver(reply, result);
            }
        });
    }

    /**
     * Posts the reply instead of calling it, so it runs on the main looper whichever OkHttp thread
     * arrived here.
     */
    private void deliver(final Reply reply, final Package<BindInfoBean> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reply.onReply(result);
            }
        });
    }
}
