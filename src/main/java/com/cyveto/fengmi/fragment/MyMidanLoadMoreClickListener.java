package com.cyveto.fengmi.fragment;

import android.view.View;

/**
 * MyMidanFragment: a tap on the load-more footer asks for the next page.
 */
class MyMidanLoadMoreClickListener implements View.OnClickListener {
    private final MyMidanFragment fragment;

    MyMidanLoadMoreClickListener(MyMidanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This only forwards the tap; the fragment decides which page comes next.
        fragment.onLoadMore();
    }
}
