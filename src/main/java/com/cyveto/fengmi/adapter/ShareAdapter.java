/*
 * Binds a given list of share targets into a RecyclerView grid. Each cell's root view is a
 * TextView carrying the label with the icon drawn above it, and a tap reaches the item listener
 * through the holder created here.
 */
package com.cyveto.fengmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.ShareBean;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.List;

/**
 * The share dialog's grid: each target's icon over its label; a tap goes to the item listener.
 */
public class ShareAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final List<ShareBean> items;
    private ViewHolder.OnRecyclerItemClickListener listener;

    public ShareAdapter(List<ShareBean> items) {
        // The list is kept as given, so its size is what getItemCount reports.
        this.items = items;
    }

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public ShareBean getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false);
        // The listener is captured when the holder is made, so it must be set before the grid
        // first lays out; the parent is cast to RecyclerView for the holder.
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareBean item = items.get(position);
        // The layout's root must be a TextView, because the cast is applied to the itemView
        // itself.
        TextView label = (TextView) holder.itemView;
        label.setText(item.label);
        label.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
