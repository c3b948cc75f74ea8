package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * Retry loads the coin history again from its first page.
 */
class GoldenHistoryRetryListener implements MessageView.OnRetryListener {
    private final GoldenHistoryActivity activity;

    GoldenHistoryRetryListener(GoldenHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry always starts again from page 1, whatever page failed.
        activity.loadPage(1);
    }
}
