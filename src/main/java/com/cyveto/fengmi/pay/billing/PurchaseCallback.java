/*
 * Handles the reply to ordering a coin package, with loading shown until the request ends. A 200
 * reply with an order opens PayOrderActivity for that order. Any other reply, or a failure, shows
 * a toast.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.pay.PayOrderActivity;
import com.veltetia.http.callback.ResultCallback;

import com.veltetia.util.ToastUtils;

/**
 * The order made for a coin package: paid on the pay screen.
 */
class PurchaseCallback extends ResultCallback<Package<OrderBean>> {
    private final PurchaseGoldenActivity activity;

    PurchaseCallback(PurchaseGoldenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onSuccess(Package<OrderBean> pkg) {
        if (pkg.is200() && pkg.getData() != null) {
            // The purchase screen stays open, so closing the pay screen returns here.
            PayOrderActivity.start(activity, pkg.getData());
        } else {
            // Falls back to a fixed message when the server sends no error text.
            ToastUtils.show(pkg.getError_msg() != null ? pkg.getError_msg() : "下单失败！");
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        ToastUtils.show("下单失败！");
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }
}
