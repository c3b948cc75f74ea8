package com.cyveto.fengmi.adapter;

import android.view.View;

/**
 * A row's menu button was tapped.
 */
public interface ItemActionListener {
    /**
     * anchor is the tapped view. position is the row's index in the adapter.
     */
    void onItemMenuClick(View anchor, int position);
}
