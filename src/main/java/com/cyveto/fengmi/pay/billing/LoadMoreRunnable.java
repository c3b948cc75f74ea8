package com.cyveto.fengmi.pay.billing;

/**
 * On the UI thread: the list's load-more is over (everything is loaded).
 */
class LoadMoreRunnable implements Runnable {
    private final OrderListActivity activity;

    LoadMoreRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Ends the footer's loading state.
        activity.listView.resetLoadingMore();
    }
}
