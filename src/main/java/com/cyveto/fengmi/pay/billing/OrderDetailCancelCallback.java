/*
 * Handles a reply that carries an order, as sent for the detail screen's cancel request. On a 200
 * reply with data, the returned order replaces activity.order and the screen renders it. A non-200
 * reply or missing data shows the server's error text, and a failure shows the failure state.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.Package;
import com.veltetia.http.callback.ResultCallback;

/**
 * The order as the server has it (after loading or cancelling): shown.
 */
class OrderDetailCancelCallback extends ResultCallback<Package<OrderBean>> {
    private final OrderDetailActivity activity;

    OrderDetailCancelCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.messageView.showLoading();
    }

    @Override
    public void onSuccess(Package<OrderBean> pkg) {
        if (pkg.is200() && pkg.getData() != null) {
            activity.order = pkg.getData();
            activity.render();
        } else {
            activity.messageView.showError(pkg.getError_msg());
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        activity.messageView.showFailure();
    }
}
