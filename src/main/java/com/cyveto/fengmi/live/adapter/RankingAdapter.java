/*
 * Lists ranked users in a RecyclerView with a single view type: each row inflates the ranking item
 * layout into a UserInfoViewHolder wired to the base adapter's listener, and binding passes the
 * User at that position to the holder.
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
import com.cyveto.fengmi.live.viewholder.UserInfoViewHolder;
import com.mineza.fengmi.api.model.User;

public class RankingAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RankingAdapter(Context context) {
        super(context);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, so the view type
        // argument is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_ranking_list_item, parent, false);
        return new UserInfoViewHolder(view, mListener);
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        // Items are cast to User; a null item leaves the row unbound.
        User user = (User) getItem(position);
        if (user != null) {
            ((UserInfoViewHolder) viewHolder).bindUser(user);
        }
    }

}
