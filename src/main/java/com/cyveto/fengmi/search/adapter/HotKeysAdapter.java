/*
 * Holds a copied list of keyword beans and shows each bean's name in a search_key_item cell. Taps
 * go to the listener given at construction, through the ViewHolder made for each cell.
 */
package com.cyveto.fengmi.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.veltetia.android.widget.RecyclerViewAdapter;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot keywords, one name a cell; a tap goes to the listener.
 */
public class HotKeysAdapter extends RecyclerViewAdapter<ViewHolder> {
    private final Context context;
    private final ViewHolder.OnRecyclerItemClickListener listener;
    private final List<SearchBean> list = new ArrayList<>();

    public HotKeysAdapter(Context context, ViewHolder.OnRecyclerItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void update(List<SearchBean> items) {
        list.clear();
        // Copies the items, so later changes to the caller's list do not reach the rows.
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public SearchBean getItem(int position) {
        // Does no range check, so a position outside the list throws.
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_key_item, parent, false);
        // The parent is cast to RecyclerView, so this adapter works only when attached to one.
        return new ViewHolder(view, (RecyclerView) parent, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(list.get(position).name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
