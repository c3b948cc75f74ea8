package com.cyveto.fengmi.fragment;

/**
 * MyMidanFragment: the delayed reload behind the refresh spinner.
 */
class MyMidanRefreshRunnable implements Runnable {
    private final MyMidanFragment fragment;

    MyMidanRefreshRunnable(MyMidanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This only forwards to the fragment's refresh once the delay has passed.
        fragment.onRefresh();
    }
}
