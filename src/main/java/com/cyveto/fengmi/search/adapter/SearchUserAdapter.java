/*
 * Lists user search results in a load-more list, inflating one search_user_item row per user and
 * binding it through UserViewHolder. Both listeners go to each holder, so the owner gets both row
 * clicks and child clicks.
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

public class SearchUserAdapter extends LoadMoreRecyclerAdapter<User> {


    public SearchUserAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_user_item, viewGroup, false);
        // The child listener lets taps on views inside a row reach the owner with the row
        // position.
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
