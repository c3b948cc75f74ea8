package com.cyveto.fengmi.pay.billing;

import android.view.View;

/**
 * The list footer's tap loads the next page of orders.
 */
class LoadMoreClickListener implements View.OnClickListener {
    private final OrderListActivity activity;

    LoadMoreClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loads the next page of orders.
        activity.onLoadMore();
    }
}
