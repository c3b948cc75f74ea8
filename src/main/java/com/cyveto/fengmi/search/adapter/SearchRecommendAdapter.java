/*
 * Shows one header row of recommended users followed by Channel items, built on a load-more
 * adapter. Position 0 is always the header, so every channel sits one place after its index in the
 * base list. For example, position 3 shows the channel the base list holds at index 2. In a grid,
 * the header and the footer span the full width and channels take one cell each. A tap on the
 * hot-user part of the header opens SearchHotUserActivity.
 */
package com.cyveto.fengmi.search.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.search.R;
import com.cyveto.fengmi.search.SearchHotUserActivity;
import com.cyveto.fengmi.search.holder.RecommendUsersViewHolder;
import com.cyveto.fengmi.view.holder.ChannelViewHolder;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;

import java.util.List;

public class SearchRecommendAdapter extends LoadMoreRecyclerAdapter implements ViewHolder.OnRecyclerItemChildClickListener {

    /**
     * View type for the header row. Channel rows use 0 and the footer uses 1, as getItemViewType
     * returns them.
     */
    public static int headerViewType = 2;
    /**
     * The users shown in the header, set by setUsers. The header shows them the next time it is
     * bound.
     */
    private List<User> users;

    public SearchRecommendAdapter(Context context) {
        super(context);
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = null;
        // The header holder gets this adapter as its child click listener, so header taps reach
        // onItemChildClick below.
        if (i == headerViewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.search_recommend_header, viewGroup, false);
            headerHolder = new RecommendUsersViewHolder(itemView, mListener, this);
            holder = headerHolder;
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_item, viewGroup, false);
            holder = new ChannelViewHolder(itemView, mListener);
        }
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, int i) {
        // The view type is checked again because channels and the header are bound in different
        // ways. Any other type is left unbound here.
        if (getItemViewType(i) == 0) {
            Channel channel = getChannel(i);
            if (channel != null) {
                ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
                holder.bindChannel(channel);
                // The position is passed as is, so margins are set by adapter position, which
                // counts the header.
                holder.setItemMargins(i);
            }
        } else if(getItemViewType(i) == headerViewType){
            RecommendUsersViewHolder holder = (RecommendUsersViewHolder) viewHolder;
            holder.bindUsers(users);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked before the footer, so the header keeps its type even when there is
        // nothing else in the list.
        return position == 0 ? headerViewType : (isFooter(position) ? 1 : 0);
    }

    public Channel getChannel(int position) {
        // Subtracts one so the header takes no item from the base list. Position 0 gives null.
        return position == 0 ? null : (Channel) super.getItem(position - 1);
    }

    @Override
    public Object getItem(int position) {
        // Sends all lookups through getChannel, so a click on the header gets a null item.
        return getChannel(position);
    }

    @Override
    public int getItemCount() {
        // Adds one to the base count to make room for the header row.
        return super.getItemCount() + 1;
    }

    /**
     * Set each time a header holder is created.
     */
    private RecommendUsersViewHolder headerHolder;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 2, position 0 and the footer take 2 cells
                    // and each channel takes 1, so channels sit two per row.
                    return isFooter(position) || position == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onItemChildClick(RecyclerView recyclerView, View viewHolder, View view, int position) {
        // Only the hot-user layout in the header starts an activity. Other child taps do nothing.
        if (view.getId() == R.id.layout_hot_user) {
            SearchHotUserActivity.start(mContext);
        }
    }
}
