package com.cyveto.fengmi.search.adapter;

import android.content.Context;

import com.veltetia.android.widget.ViewHolder;

/**
 * Suggested keywords, one a row, shown like the hot keys.
 */
public class ThinkKeysAdapter extends HotKeysAdapter {

    /**
     * Rows and behaviour are exactly those of HotKeysAdapter.
     */
    public ThinkKeysAdapter(Context context, ViewHolder.OnRecyclerItemClickListener listener) {
        super(context, listener);
    }
}
