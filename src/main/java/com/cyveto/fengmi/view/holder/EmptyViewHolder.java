/*
 * Placeholder holder with no views to look up or bind; it only passes the view and click listener
 * on.
 */
package com.cyveto.fengmi.view.holder;

import android.view.View;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;

public class EmptyViewHolder extends ViewHolder {

    public EmptyViewHolder(View v, OnRecyclerItemClickListener listener) {
        super(v, listener);
    }

    @Override
    public void onBindedView(View itemView) {

    }
}
