package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * Retry loads the orders again from the first page.
 */
class RetryClickListener implements MessageView.OnRetryListener {
    private final OrderListActivity activity;

    RetryClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry reuses onRefresh, so it reloads exactly as a refresh does.
        activity.onRefresh();
    }
}
