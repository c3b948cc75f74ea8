/*
 * Handles the reply to payOrder, with loading shown for the whole request. On a 200 reply, the
 * current order goes to PayOrderActivity and the detail screen finishes. Otherwise a toast shows
 * the server's error text or a fixed failure message.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.pay.PayOrderActivity;
import com.veltetia.http.callback.ResultCallback;

import com.veltetia.util.ToastUtils;

/**
 * The unpaid order may be paid: it goes to the pay screen to choose a channel.
 */
class OrderDetailPayCallback extends ResultCallback<Package<String>> {
    private final OrderDetailActivity activity;

    OrderDetailPayCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onSuccess(Package<String> pkg) {
        if (pkg.is200()) {
            PayOrderActivity.start(activity, activity.order);
            // Finishing after starting the pay screen means Back from that screen doesn't return
            // to this detail screen.
            activity.finish();
        } else {
            ToastUtils.show(pkg.getError_msg());
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        ToastUtils.show("支付失败!");
    }

    @Override
    public void onFinish() {
        // Hides loading after success, error or failure alike.
        activity.hideLoading();
    }
}
