/*
 * Binds a Channel into a two-column grid card with its cover, a live badge, the people count, the
 * show name and "# carname". The cover size is computed once in onBindedView from the screen
 * width. That size is used both as the view height and as the decode size for the Fresco image
 * load. setItemMargins sets side margins by position and needs onBindedView to have stored
 * itemView first.
 */
package com.cyveto.fengmi.view.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.lib.utils.FrescoImageUtils;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChannelViewHolder extends BaseViewHolder {

    /**
     * Stored in onBindedView for later use by setItemMargins.
     */
    private View itemView;

    private SimpleDraweeView coverView;
    private ImageView liveMarkView;
    private TextView peopleView;
    private TextView nameView;
    private TextView carNameView;
    private int coverWidth;
    private int coverHeight;

    @Override
    public void bindData(Object data) {
        bindChannel((Channel) data);
    }

    public ChannelViewHolder(View parent, ViewHolder.OnRecyclerItemClickListener listener) {
        super(parent, listener);

    }

    @Override
    public void onBindedView(View itemView) {
        this.itemView = itemView;
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        liveMarkView = (ImageView) itemView.findViewById(R.id.live_mark);
        peopleView = (TextView) itemView.findViewById(R.id.people);
        nameView = (TextView) itemView.findViewById(R.id.name);
        carNameView = (TextView) itemView.findViewById(R.id.carname);

        // The people count uses the Bebas typeface from UserUtils.
        peopleView.setTypeface(UserUtils.loadBebasTypeface(getContext()));

        computeCoverSize();
    }

    private void computeCoverSize() {
        // Screen width minus three 6dp gaps, split over two columns; with a 1080px screen and 6dp
        // = 18px, this gives (1080 - 54) / 2 = 513px.
        coverWidth = (ScreenUtils.getScreenWidth(getContext()) - SystemUtils.dipToPx(getContext(), 6) * 3) / 2;
        // Height is 0.78 of the width: 513 * 0.78 = 400.14, truncated to 400px.
        coverHeight = (int) (coverWidth * 0.78f);
        coverView.getLayoutParams().height = coverHeight;
    }

    public void bindChannel(Channel channel) {
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(channel.cover));
        // Asks for a decode resized to the computed cover size rather than the source size.
        FrescoImageUtils.loadResizedImage(coverView, uri, coverWidth, coverHeight);

        liveMarkView.setVisibility(channel.isLiving() ? View.VISIBLE : View.GONE);
        peopleView.setText(channel.people);
        nameView.setText(channel.showname);
        carNameView.setText(String.format("# %s", channel.carname));
    }

    /**
     * Odd positions get a 5dp left margin and a 2.5dp right margin; even positions get the
     * reverse. The item's layout params must be RecyclerView.LayoutParams, and only that params
     * object is changed here.
     */
    public void setItemMargins(int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int margin = SystemUtils.dipToPx(getContext(), 2.5f);
        int marginL = SystemUtils.dipToPx(getContext(), 5.0f);
        if (position % 2 != 0) {
            params.leftMargin = marginL;
            params.rightMargin = margin;
        } else {
            params.leftMargin = margin;
            params.rightMargin = marginL;
        }
    }
}
