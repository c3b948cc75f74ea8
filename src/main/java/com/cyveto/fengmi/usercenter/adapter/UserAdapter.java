/*
 * Shows users in a load-more recycler list, inflating the same focus_fans_item row for every view
 * type and binding each non-null item to a UserViewHolder.
 */
package com.cyveto.fengmi.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.viewholder.UserViewHolder;
import com.mineza.fengmi.api.model.User;

public class UserAdapter extends LoadMoreRecyclerAdapter<User> {

    public UserAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.focus_fans_item, parent, false);
        // Both the row listener and the child-view listener from the base adapter are handed to
        // each holder.
        return new UserViewHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        User item = getItem(position);
        // Positions whose getItem is null are left unbound.
        if (item != null) {
            ((UserViewHolder) holder).bindUser(item);
        }
    }

}
