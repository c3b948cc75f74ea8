/*
 * Routes the order detail screen's clicks by view id: Back finishes, the pay button passes the
 * order id to payOrder, and Next sends a cancel request through ClaimApi with a new
 * OrderDetailCancelCallback. Other ids do nothing, and activity.order must be set before pay or
 * Next is tapped.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;

/**
 * Order details: Back closes, the pay button pays the order, the title's "取消订单" cancels it.
 */
class OrderDetailClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    OrderDetailClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Back) {
            activity.finish();
        } else if (v.getId() == R.id.pay_button) {
            activity.payOrder(activity.order.orderid);
        } else if (v.getId() == R.id.Next) {
            new ClaimApi().cancelOrder(activity.order.orderid, new OrderDetailCancelCallback(activity));
        }
    }
}
