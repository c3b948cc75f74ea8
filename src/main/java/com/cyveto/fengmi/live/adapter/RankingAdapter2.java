/*
 * Turns a list of users into ranking rows. Each row is inflated from the ranking item layout and
 * wrapped in a RankingViewHolder that shares the adapter's item and child click listeners. Binding
 * sets the user fields first and then the medal or number for that position.
 */
package com.cyveto.fengmi.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.viewholder.RankingViewHolder;
import com.mineza.fengmi.api.model.User;

public class RankingAdapter2 extends BaseRecyclerAdapter {

    public RankingAdapter2(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_item, parent, false);
        return new RankingViewHolder(view, mListener, mChildListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item returns early and leaves the row as it was last bound.
        User user = (User) getItem(position);
        if (user == null) {
            return;
        }

        RankingViewHolder vh = (RankingViewHolder) holder;
        vh.bindUser(user);
        // Position is zero-based: bindRank shows a medal for 0 to 2 and the number position + 1
        // for the rest.
        vh.bindRank(position);
    }

}
