package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * Asks for the bind state again after a failed load.
 */
class RetryListener implements MessageView.OnRetryListener {

    private final BindTVActivity activity;

    RetryListener(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry repeats the bind-state request, not the scan.
        activity.bindTv();
    }
}
