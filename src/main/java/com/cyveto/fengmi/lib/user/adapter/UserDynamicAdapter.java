/*
 * Binds UserDynamic items into DynamicHolder rows inflated from user_dynamic_list_item and passes
 * the item and child click listeners on; LoadMoreRecyclerAdapter provides the data and paging.
 */
package com.cyveto.fengmi.lib.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.holder.DynamicHolder;
import com.mineza.fengmi.api.model.UserDynamic;

public class UserDynamicAdapter extends LoadMoreRecyclerAdapter<UserDynamic> {

    public UserDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.user_dynamic_list_item, parent, false);
        return new DynamicHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder vh, int position) {
        UserDynamic userDynamic = getItem(position);
        // A null item is skipped, and the recycled row keeps its previous content.
        if (null != userDynamic) {
            DynamicHolder viewHolder = (DynamicHolder) vh;
            viewHolder.bindDynamic(userDynamic);
            // The second flag is true one position before the final adapter position: with
            // getItemCount() of 6, position 4 gets it, while position 0 gets the first flag.
            viewHolder.setVoteVisibility(position == 0, position == (getItemCount() - 2));
        }
    }
}
