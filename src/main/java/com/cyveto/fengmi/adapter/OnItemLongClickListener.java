package com.cyveto.fengmi.adapter;

import android.view.View;

/**
 * A row was long-pressed.
 */
public interface OnItemLongClickListener {
    /**
     * v is the pressed view. position is its row's index.
     */
    void onItemLongClick(View v, int position);
}
