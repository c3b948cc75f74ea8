/*
 * Lists hot users in a load-more list, inflating one search_hot_user_item row per user and binding
 * it through UserViewHolder. Both the item click and child click listeners go to each holder, so
 * the owner can handle taps on a row and on views inside it.
 */
package com.cyveto.fengmi.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.search.R;
import com.cyveto.fengmi.search.holder.UserViewHolder;
import com.mineza.fengmi.api.model.User;

/**
 * 热门用户
 */
public class SearchHotUserAdapter extends LoadMoreRecyclerAdapter<User> {


    public SearchHotUserAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_hot_user_item, viewGroup, false);
        // Passing mChildListener lets taps on views inside a row reach the owner's child click
        // handler along with the row position.
        return new UserViewHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, int i) {
        User user = getItem(i);
        // Skips binding when there is no user at this position, so the holder keeps what it showed
        // before.
        if (user != null) {
            UserViewHolder holder = (UserViewHolder) viewHolder;
            holder.bindUser(user);
        }
    }

}
