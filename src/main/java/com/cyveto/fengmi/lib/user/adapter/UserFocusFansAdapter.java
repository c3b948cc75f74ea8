/*
 * Shows users below a count-and-tag header. Every data position is shifted by one: getItemCount
 * adds the header, getUser and the overridden getItem read super.getItem(position - 1), and
 * position 0 yields null. The header holder is kept when created so updateHeader can rebind it
 * later.
 */
package com.cyveto.fengmi.lib.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.holder.CountTagHolder;
import com.cyveto.fengmi.lib.user.holder.UserHolder;
import com.mineza.fengmi.api.model.User;

public class UserFocusFansAdapter extends LoadMoreRecyclerAdapter {

    /**
     * Header type id, distinct from 0 for user rows and 1 for the footer.
     */
    public static int HEADER_VIEW_TYPE = 2;
    @Override
    public Object getItem(int position) {
        // Routed through getUser, so base-class code that calls getItem sees the header offset.
        return getUser(position);
    }

    public UserFocusFansAdapter(Context context) {
        super(context);
    }
    /**
     * The last header holder created; null until the header is first inflated.
     */
    private CountTagHolder headerHolder;
    public void updateHeader(int count, String tag) {
        // Calls made before the header exists are dropped, and their values are not kept for later
        // binding.
        if(headerHolder != null) {
            headerHolder.bindCountTag(count, tag);
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == HEADER_VIEW_TYPE) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.user_focus_fans_header, parent, false);
            headerHolder =  new CountTagHolder(itemView, null);
            holder = headerHolder;
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_focus_fans_item, parent, false);
            holder = new UserHolder(itemView, mListener, mChildListener);
        }
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder vh, int position) {
        int viewType = getItemViewType(position);
        // Only user rows are bound here; the header is filled only through updateHeader.
        if (viewType == 0) {
            User user = getUser(position);
            if (null != user) {
                UserHolder holder = (UserHolder) vh;
                holder.bindUser(user);
            }
        }
    }

    // Position 0 is the header, followed by the items and the footer (1); regular items are type 0.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_VIEW_TYPE : isFooter(position) ? 1 : 0;
    }

    public User getUser(int position) {
        // Example: position 3 returns super.getItem(2), the third stored user.
        return position == 0 ? null : (User) super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra position for the header on top of the base count.
        return super.getItemCount() + 1;
    }
}
