package com.veltetia.joker.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items of any type, handing its click listeners to the holders it makes;
 * getItem gives the item as the type the caller asks for.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected ViewHolder.OnRecyclerItemClickListener mListener;
    protected ViewHolder.OnRecyclerItemChildClickListener mChildListener;
    private final List<Object> mList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnRecyclerItemChildClickListener(ViewHolder.OnRecyclerItemChildClickListener listener) {
        this.mChildListener = listener;
    }

    /**
     * The item at position, or null when the position holds no item.
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        // The cast is unchecked. Asking for the wrong type fails with ClassCastException where the
        // caller assigns the result, not here.
        return position >= 0 && position < mList.size() ? (T) mList.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getCollection() {
        // This is the live list, not a copy. Changes made through it skip notifyDataSetChanged.
        return (List<T>) mList;
    }

    public void update(List<?> list) {
        // The given items are copied in, so later changes to the caller's list do not show. Null
        // just clears.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(List<?> list) {
        // A null list still triggers a refresh.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
