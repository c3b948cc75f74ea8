/*
 * Adapter for the drawer's category list. It keeps one checked row and routes item clicks through
 * itself, so the check moves before the outside listener hears of the click.
 */
package com.cyveto.fengmi.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.holder.CategoryViewHolder;
import com.mineza.fengmi.api.model.Category;

/**
 * Categories in the side drawer; the picked one is shown checked.
 */
public class NavigationAdapter extends BaseRecyclerAdapter implements ViewHolder.OnRecyclerItemClickListener {

    /**
     * -1 means no row is checked.
     */
    private int checkedPosition = -1;

    public NavigationAdapter(Context context) {
        super(context);
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        // Rebinds every row so the previously checked row is cleared as well as the new one
        // checked.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        // The adapter itself is the holder's click listener, which is why onItemClick below sees
        // every click first.
        return new CategoryViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.bindCategory(this.<Category>getItem(position));
        categoryHolder.setChecked(position == checkedPosition);
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // A position with no item leaves the check where it is, but the click is still forwarded.
        if (getItem(position) != null) {
            setCheckedPosition(position);
        }
        if (mListener != null) {
            mListener.onItemClick(parent, itemView, position);
        }
    }
}
