package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * MyPiandanFragment: retry after a failed load reloads from page 1.
 */
class RetryListener implements MessageView.OnRetryListener {
    private final MyPiandanFragment fragment;

    RetryListener(MyPiandanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Retry goes through onRefresh, just like OthersPiandanRetryListener.
        fragment.onRefresh();
    }
}
