/*
 * Recycler adapter for the category tabs. It remembers one checked position, rebinds every row
 * when that position changes, and marks only the row at that position. A tab click first moves the
 * mark, then goes to the listener set on the base adapter.
 */
package com.cyveto.fengmi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.holder.CategoryTabViewHolder;
import com.mineza.fengmi.api.model.Category;

/**
 * Category tabs of the subscribe screen; the checked tab shows its mark.
 */
public class CategoryTabAdapter extends LoadMoreRecyclerAdapter<Category> {

    /**
     * Starts at 0, so the first tab is marked before any click.
     */
    private int checkedPosition;

    public CategoryTabAdapter(Context context) {
        super(context);
        // The tabs never show the base adapter's footer.
        setFooterHide(true);
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        // All rows are rebound, because the row losing the mark and the row gaining it both need
        // updating.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_tab_item, parent, false);
        return new CategoryTabViewHolder(itemView, new ViewHolder.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(android.support.v7.widget.RecyclerView recyclerView, View view, int position) {
                // The mark moves before the outside listener runs, so that listener already sees
                // the new tab checked.
                setCheckedPosition(position);
                // Forwarded only when a listener has been set on the adapter.
                if (mListener != null) mListener.onItemClick(recyclerView, view, position);
            }
        });
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        CategoryTabViewHolder tabHolder = (CategoryTabViewHolder) holder;
        tabHolder.bindCategory(getItem(position));
        // Each bind sets the mark on or off explicitly. A reused holder therefore never keeps a
        // stale mark.
        tabHolder.setSelected(position == checkedPosition);
    }
}
