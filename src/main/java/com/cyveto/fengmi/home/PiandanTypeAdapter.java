/*
 * Shows film-list categories as grid cells with a name and a cover image. setData replaces the
 * adapter's own copy of the list and redraws. The click listener is handed to each ViewHolder as
 * that holder is created.
 */
package com.cyveto.fengmi.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.PiandanType;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the film-list category grid: cover and name; a tap goes to the listener.
 */
class PiandanTypeAdapter extends RecyclerViewAdapter<ViewHolder> {
    /**
     * A private copy, so later changes to the list passed to setData do not reach the grid.
     */
    private final List<PiandanType> data = new ArrayList<PiandanType>();
    private ViewHolder.OnRecyclerItemClickListener listener;

    /**
     * Each holder keeps the listener it was created with, so set this before the first cells are
     * laid out.
     */
    void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    void setData(List<PiandanType> types) {
        data.clear();
        // A null list clears the grid.
        if (types != null) {
            data.addAll(types);
        }
        notifyDataSetChanged();
    }

    /** Null past the loaded cells. */
    PiandanType getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view, (android.support.v7.widget.RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so data.get stays in range here.
        PiandanType type = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(type.name);
        // Glide ties the load to the cell's context and replaces any earlier load in a recycled
        // cell's ImageView.
        Glide.with(holder.itemView.getContext()).load(type.cover).into((ImageView) holder.itemView.findViewById(R.id.cover));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
