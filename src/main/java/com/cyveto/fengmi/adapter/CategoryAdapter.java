/*
 * Feeds a RecyclerView grid from its own copy of the categories. setData replaces that copy and
 * redraws. onCreateViewHolder inflates one cell and wraps it in a ViewHolder that carries the
 * shared click listener, and onBindViewHolder fills in the name and icon for the position. getItem
 * lets a click handler map the reported position back to its Category.
 */
package com.cyveto.fengmi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.Category;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the category grid: icon and name; a tap goes to the listener.
 */
public class CategoryAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final ViewHolder.OnRecyclerItemClickListener listener;
    /**
     * This is an owned copy, so later changes to the caller's list are not seen until setData runs
     * again.
     */
    private final List<Category> data = new ArrayList<Category>();

    public CategoryAdapter(ViewHolder.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Category> categories) {
        data.clear();
        // A null list leaves the grid empty rather than failing.
        if (categories != null) {
            data.addAll(categories);
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        // The cast assumes the adapter is attached to a RecyclerView, which is the parent passed
        // here; the same listener goes into every holder.
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(category.name);
        // Glide loads the icon URL into the cell's cover view, replacing whatever a recycled cell
        // showed before.
        Glide.with(holder.itemView.getContext()).load(category.androidicon).into((ImageView) holder.itemView.findViewById(R.id.cover));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
