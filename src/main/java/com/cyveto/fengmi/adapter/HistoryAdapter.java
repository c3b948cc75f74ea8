package com.cyveto.fengmi.adapter;

import android.content.Context;

import com.cyveto.fengmi.bean.VideoBean;

import java.util.List;

/**
 * Rows of watched videos, shown like the favourites.
 */
public class HistoryAdapter extends FavoriteAdapter {

    /**
     * This gives the same rows, paging and edit mode as FavoriteAdapter, with nothing added.
     */
    public HistoryAdapter(Context context, List<VideoBean> data) {
        super(context, data);
    }
}
