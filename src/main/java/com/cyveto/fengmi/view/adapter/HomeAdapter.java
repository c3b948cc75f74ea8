/*
 * Adapter for the home tab's channels. It inflates one item layout per channel and binds it
 * through ChannelViewHolder. When placed in a GridLayoutManager, it installs a span lookup so the
 * load-more footer spans the full width while each channel takes one cell.
 */
package com.cyveto.fengmi.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.holder.ChannelViewHolder;
import com.mineza.fengmi.api.model.Channel;

/**
 * Channels of the home tab in a two-column grid, with the load-more footer across both columns.
 */
public class HomeAdapter extends LoadMoreRecyclerAdapter<Channel> {

    public HomeAdapter(Context context) {
        super(context);
    }

    /**
     * Public name for the base class's child-click setter, so holders can report taps on views
     * inside an item.
     */
    public void setOnChildClickListener(ViewHolder.OnRecyclerItemChildClickListener listener) {
        setOnRecyclerItemChildClickListener(listener);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
        // The click listener passed here is the one already set on the adapter, so the listener
        // should be set before rows are created.
        return new ChannelViewHolder(itemView, mListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        Channel channel = getItem(position);
        if (channel != null) {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            channelHolder.bindChannel(channel);
            // Each holder gets its position so its margins can depend on where it sits in the
            // grid.
            channelHolder.setItemMargins(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The lookup is only installed if the grid layout manager is set on the RecyclerView
        // before this adapter is attached; other layout managers are left alone.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // E.g. with 2 columns, the footer gets span 2 and every channel gets 1.
                    return isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
