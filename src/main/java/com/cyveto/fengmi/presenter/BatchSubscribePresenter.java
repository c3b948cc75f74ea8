/*
 * Sends one batch-subscribe string to the server and reports the result with toasts. On success it
 * posts a SubscribeChangeEvent on the default EventBus so listeners can reload their subscription
 * state.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.event.SubscribeChangeEvent;
import com.cyveto.fengmi.view2.BaseView;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Package;
import com.hannesdorfmann.mosby.mvp.MvpView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchSubscribePresenter extends ErrorHandlingPresenter {

    @Nullable
    @Override
    public MvpView getView() {
        // getView is routed through getBatchSyncView, so callers get the attached view cast to
        // BaseView.
        return getBatchSyncView();
    }

    @Nullable
    public BaseView getBatchSyncView() {
        return (BaseView) super.getView();
    }

    public void batchSubscribe(String data) {
        // A null or empty string stops here with an error toast, and no request is sent.
        if (TextUtils.isEmpty(data)) {
            Toast.show("同步数据错误");
            return;
        }
        Live.fm_batch_subscribe(data).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    Debug.out(response.body().data);
                    Toast.show("同步成功");

                    // Unlike the per-channel events posted by the other presenters, this event
                    // carries no channel id or state.
                    EventBus.getDefault().post(new SubscribeChangeEvent());

                } else {
                    Toast.show("同步失败！" + errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                // A transport failure, such as no connection, gets a fixed network-error toast
                // instead of a server message.
                Toast.show("同步失败！网络连接异常，请检查您的网络状态");
            }
        });
    }
}
