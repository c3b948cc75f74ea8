/*
 * Keeps the items in its own list and forwards RecyclerView's create and bind calls to the
 * subclass's content methods. getItem returns null out of range. update and add change the list,
 * clear empties it, and each of them redraws every row with notifyDataSetChanged.
 */
package com.cyveto.fengmi.library.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list loaded page by page; subclasses make and bind the item holders.
 */
public abstract class LoadMoreRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context mContext;
    /**
     * Not assigned in this class; it stays null unless a subclass or caller sets it.
     */
    protected ViewHolder.OnRecyclerItemClickListener mListener;
    private final List<T> data = new ArrayList<>();

    public LoadMoreRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract ViewHolder onCreateContentHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentHolder(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindContentHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        // With 5 items, getItem(5) and getItem(-1) both give null rather than throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getDataCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Replaces the items. */
    public void update(List<T> list) {
        data.clear();
        // Clears the list directly instead of calling clear(), so a single notify covers the whole
        // replacement; a null list leaves the adapter empty.
        add(list);
    }

    public void add(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }
}
