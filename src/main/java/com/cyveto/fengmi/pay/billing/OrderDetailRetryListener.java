/*
 * On retry, passes the current order's id to the activity's cancelOrder; activity.order must
 * already be set.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * Retry loads the order again.
 */
class OrderDetailRetryListener implements MessageView.OnRetryListener {
    private final OrderDetailActivity activity;

    OrderDetailRetryListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.cancelOrder(activity.order.orderid);
    }
}
