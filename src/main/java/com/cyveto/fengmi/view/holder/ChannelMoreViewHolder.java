/*
 * Binds a Channel into a list row with its cover, a live badge, the carname and a program count
 * line. The holder takes both an item listener and a child click listener, and it registers itself
 * as the click handler for the row's more button.
 */
package com.cyveto.fengmi.view.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;

public class ChannelMoreViewHolder extends BaseViewHolder {

    private ImageView coverView;
    private ImageView liveMarkView;
    private TextView nameView;
    private TextView countView;

    @Override
    public void bindData(Object data) {
        bindChannel((Channel) data);
    }

    /**
     * The child click listener goes to the base class along with the row listener.
     */
    public ChannelMoreViewHolder(View parent, ViewHolder.OnRecyclerItemClickListener listener,
                                 ViewHolder.OnRecyclerItemChildClickListener childClickListener) {
        super(parent, listener, childClickListener);
    }

    @Override
    public void onBindedView(View itemView) {
        coverView = (ImageView) itemView.findViewById(R.id.cover);
        liveMarkView = (ImageView) itemView.findViewById(R.id.live_mark);
        nameView = (TextView) itemView.findViewById(R.id.name);
        countView = (TextView) itemView.findViewById(R.id.count);

        // The holder itself handles the more button, so those clicks go through BaseViewHolder's
        // onClick rather than the row's.
        itemView.findViewById(R.id.more).setOnClickListener(this);
    }

    public void bindChannel(Channel channel) {
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(channel.cover));
        coverView.setImageURI(uri);

        // GONE removes the badge from the layout when the channel is not live.
        liveMarkView.setVisibility(channel.isLiving() ? View.VISIBLE : View.GONE);
        nameView.setText(channel.carname);
        // videocount is a string parsed by ParseUtils.toInt; for example, "12" puts the number 12
        // into the text.
        countView.setText(String.format("共%d个节目", ParseUtils.toInt(channel.videocount)));
    }
}
