/*
 * Recycler adapter for the channels of one category. Each row is a PlusDetailViewHolder that gets
 * the base adapter's item and child click listeners and is bound to its Channel.
 */
package com.cyveto.fengmi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.holder.PlusDetailViewHolder;
import com.mineza.fengmi.api.model.Channel;

/**
 * Channels of one category, each with its subscribe mark.
 */
public class ChannelSubscribeAdapter extends LoadMoreRecyclerAdapter<Channel> {

    public ChannelSubscribeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_plus_detail_item, parent, false);
        // Both listeners are passed in as they stand when the holder is created.
        return new PlusDetailViewHolder(itemView, mListener, mChildListener);
    }

    /**
     * Binding only hands the Channel to the holder, which fills the row's views itself.
     */
    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        ((PlusDetailViewHolder) holder).bindChannel(getItem(position));
    }
}
