/*
 * Prepends one banner row to the base load-more list. Count, item lookup and view type are all
 * shifted by one so that row 0 is the banner and video rows follow it.
 */
package com.cyveto.fengmi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.holder.SubscribeDynamicHolder;
import com.cyveto.fengmi.view.holder.SubscriptionBannerViewHolder;
import com.cyveto.fengmi.view.viewmodel.SubscribeDynamicViewModel;

/**
 * Subscription tab list: the banner with the subscription count at position 0, then the videos of
 * the subscribed channels, so video positions are one past the list.
 */
public class SubscribeDynamicAdapter extends LoadMoreRecyclerAdapter<SubscribeDynamicViewModel> {

    /**
     * Must differ from every type super.getItemViewType returns, since onCreateHolder chooses the
     * banner layout by this value alone.
     */
    public static final int TYPE_BANNER = 2;

    private String countText;

    public SubscribeDynamicAdapter(Context context) {
        super(context);
    }

    /**
     * The subscription count shown in the banner.
     */
    public void setCountText(String countText) {
        this.countText = countText;
        // Rebinds only the banner; countText is null until the first call.
        notifyItemChanged(0);
    }

    @Override
    public SubscribeDynamicViewModel getItem(int position) {
        // Maps adapter positions to list indices: position 1 gives video 0. Only video rows call
        // this.
        return super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // One more than the base count, to make room for the banner.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BANNER : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BANNER) {
            View itemView = inflater.inflate(R.layout.subscription_banner_item, parent, false);
            return new SubscriptionBannerViewHolder(itemView, mListener);
        }
        View itemView = inflater.inflate(R.layout.item_subscribe_dynamic, parent, false);
        return new SubscribeDynamicHolder(itemView, mListener, mChildListener);
    }

    @Override
    public void onBindHolder(ViewHolder holder, int position) {
        // Video rows use the shifted getItem, so their positions are not adjusted again here.
        if (holder instanceof SubscriptionBannerViewHolder) {
            ((SubscriptionBannerViewHolder) holder).setSubscriptionCount(countText);
        } else {
            ((SubscribeDynamicHolder) holder).bindVideo(getItem(position));
        }
    }
}
