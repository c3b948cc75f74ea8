/*
 * Binds a Channel into a card with its cover, name, subscription count and a subscribe toggle
 * icon. The icon's clicks are wired to the holder itself. setSubscribed and showSubscribeCount are
 * public, so one part can be refreshed without rebinding the whole channel.
 */
package com.cyveto.fengmi.view.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlusDetailViewHolder extends BaseViewHolder {

    private SimpleDraweeView coverView;
    private ImageView checkedMarkView;
    private TextView showNameView;
    private TextView showTimeView;

    @Override
    public void bindData(Object data) {
        bindChannel((Channel) data);
    }

    public PlusDetailViewHolder(View view, ViewHolder.OnRecyclerItemClickListener listener,
                                ViewHolder.OnRecyclerItemChildClickListener childListener) {
        super(view, listener, childListener);
    }

    @Override
    public void onBindedView(View view) {
        coverView = (SimpleDraweeView) view.findViewById(R.id.plus_detail_cover);
        checkedMarkView = (ImageView) view.findViewById(R.id.plus_detail_checked_mark);
        showNameView = (TextView) view.findViewById(R.id.plus_detail_port_showname);
        showTimeView = (TextView) view.findViewById(R.id.plus_detail_port_showtime);

        // The icon's clicks go through BaseViewHolder's onClick, not through the row listener.
        checkedMarkView.setOnClickListener(this);
    }

    public void bindChannel(Channel channel) {
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(channel.cover));
        coverView.setImageURI(uri);

        // The name slot shows carname.
        showNameView.setText(channel.carname);
        // The view named for the show time displays the subscription count.
        showSubscribeCount(channel.subnum);
        setSubscribed(channel.isSub());
    }

    public void setSubscribed(boolean subscribed) {
        checkedMarkView.setImageResource(subscribed ? R.drawable.ic_subscribe_on : R.drawable.ic_subscribe_off);
    }

    public void showSubscribeCount(String subnum) {
        // subnum passes through TextFormatUtils.defaultZero before it is formatted.
        String text = TextFormatUtils.defaultZero(subnum);
        showTimeView.setText(String.format("订阅：%s", text));
    }
}
