package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.widget.MessageView;

/**
 * MyMidanFragment: retry after a failed load reloads from page 1.
 */
class MyMidanRetryListener implements MessageView.OnRetryListener {
    private final MyMidanFragment fragment;

    MyMidanRetryListener(MyMidanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // This goes through startRefresh rather than onRefresh, unlike the other retry listeners.
        fragment.startRefresh();
    }
}
