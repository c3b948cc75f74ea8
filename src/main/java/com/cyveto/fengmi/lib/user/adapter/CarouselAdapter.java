/*
 * Lists Video items in a RecyclerView and picks a view type for each item from its life state: ON
 * and PLAYING get their own types, and any other state gets IDLE. Those three types inflate
 * style.layoutRes into a PlayingVideoHolder wired to the click listener, while any other view type
 * inflates the live-end layout into a SimpleVideoHolder with no listener. Binding passes the
 * video, plus whether the position is the first or the last item.
 */
package com.cyveto.fengmi.lib.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.holder.BaseVideoHolder;
import com.cyveto.fengmi.lib.user.holder.PlayingVideoHolder;
import com.cyveto.fengmi.lib.user.holder.SimpleVideoHolder;
import com.mineza.fengmi.api.model.Video;

public class CarouselAdapter extends BaseRecyclerAdapter {
    public static final int VIEW_TYPE_ON = 0;
    public static final int VIEW_TYPE_PLAYING = 1;
    public static final int VIEW_TYPE_IDLE = 2;
    public static final int VIEW_TYPE_END = 3;

    /**
     * Supplies the item layout and the resource ids handed to each holder.
     */
    public CarouselStyle style;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CarouselAdapter(Context context, CarouselStyle style) {
        super(context);
        this.style = style;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseVideoHolder holder;
        // The three types share one layout; for example, an item whose life is PLAYING maps to 1
        // and gets a PlayingVideoHolder.
        if (viewType == VIEW_TYPE_IDLE || viewType == VIEW_TYPE_ON || viewType == VIEW_TYPE_PLAYING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(style.layoutRes, parent, false);
            holder = new PlayingVideoHolder(itemView, mListener, style);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_carousel_item_live_end, parent, false);
            holder = new SimpleVideoHolder(itemView, null, style);
        }
        return holder;
    }

    public void bindItemHolder(ViewHolder vh, int position) {
        // Items must be Video, and every holder created here is a BaseVideoHolder, so both casts
        // hold for this adapter's own holders.
        Video video = (Video) getItem(position);
        BaseVideoHolder holder = (BaseVideoHolder) vh;
        holder.bindVideo(video);
        // The flags mark first and last: with 4 items, position 0 gets (true, false) and position
        // 3 gets (false, true); a single item gets both true.
        holder.setVoteVisibility(position == 0, position == getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        Video video = (Video) getItem(position);
        // Only ON and PLAYING have their own types; any other life value falls through to IDLE.
        switch (video.life) {
            case ON:
                return VIEW_TYPE_ON;
            case PLAYING:
                return VIEW_TYPE_PLAYING;
        }
        return VIEW_TYPE_IDLE;
    }
}
