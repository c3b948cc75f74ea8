/*
 * Lists Channel items in a load-more list, inflating one search_carousel_item row per channel and
 * binding it through ChannelViewHolder. Only the item click listener goes to the holder, with no
 * child-click listener.
 */
package com.cyveto.fengmi.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.search.R;
import com.cyveto.fengmi.search.holder.ChannelViewHolder;
import com.mineza.fengmi.api.model.Channel;

public class SearchCarouselAdapter extends LoadMoreRecyclerAdapter<Channel> {


    public SearchCarouselAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_carousel_item, viewGroup, false);
        // The holder gets the adapter's item click listener, so a tap on a row goes to the
        // listener that was set on this adapter.
        return new ChannelViewHolder(itemView, mListener);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, int i) {
        Channel channel = getItem(i);
        // Skips binding when there is no channel at this position, so the holder keeps what it
        // showed before.
        if (channel != null) {
            ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
            holder.bindChannel(channel);
        }
    }

}
