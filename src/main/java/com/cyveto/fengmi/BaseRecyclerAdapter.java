package com.cyveto.fengmi;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list of rows (the pages loaded so far); refresh redraws them.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> pageData = new ArrayList<T>();

    public List<T> getPageData() {
        // This is the live list, not a copy: callers add or clear rows in it and then call
        // refresh.
        return pageData;
    }

    public T getItem(int position) {
        return pageData.get(position);
    }

    public void refresh() {
        // Every row is redrawn, since nothing records which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pageData.size();
    }
}
