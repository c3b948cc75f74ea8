/*
 * A load-more list of channels: each row is inflated from subscribe_channel_item and bound by a
 * ChannelMoreViewHolder, which gets the adapter's item and child listeners. Rows are removed by
 * matching channel id, not object identity.
 */
package com.cyveto.fengmi.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.holder.ChannelMoreViewHolder;
import com.mineza.fengmi.api.model.Channel;

/**
 * My subscribed channels, each with a more button.
 */
public class SubscribeAdapter extends LoadMoreRecyclerAdapter<Channel> {

    public SubscribeAdapter(Context context) {
        super(context);
    }

    /** Removes the row of the channel with the same id. */
    public void remove(Channel channel) {
        // Matching on id lets a channel object built elsewhere still find its row. Only the first
        // match is removed, and returning right after the removal ends the loop before it reads
        // the changed collection.
        for (Channel item : getCollection()) {
            if (TextUtils.equals(item.id, channel.id)) {
                super.remove(item);
                return;
            }
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_channel_item, parent, false);
        return new ChannelMoreViewHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        ((ChannelMoreViewHolder) holder).bindChannel(getItem(position));
    }
}
