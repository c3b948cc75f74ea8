package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * OthersPiandanFragment: retry after a failed load reloads from page 1.
 */
class OthersPiandanRetryListener implements MessageView.OnRetryListener {
    private final OthersPiandanFragment fragment;

    OthersPiandanRetryListener(OthersPiandanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Retry goes through onRefresh, the fragment's own refresh path.
        fragment.onRefresh();
    }
}
