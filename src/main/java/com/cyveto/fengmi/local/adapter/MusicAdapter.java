/*
 * Makes track rows from local_music_item and hands each row its item to bind.
 */
package com.cyveto.fengmi.local.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.viewholder.FileInfoViewHolder;

/**
 * Rows of a folder's tracks with name and duration.
 */
public class MusicAdapter extends BaseRecyclerAdapter {

    public MusicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the adapter's listener, so row taps go to the adapter's click listener.
        // Inflating with attach set to false leaves adding the row to the RecyclerView.
        return new FileInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.local_music_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FileInfoViewHolder) holder).bindData(getItem(position));
    }
}
