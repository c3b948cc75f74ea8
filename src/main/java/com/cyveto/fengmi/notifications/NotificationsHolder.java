package com.cyveto.fengmi.notifications;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Notify;

/**
 * Notification row: sender avatar and name, the text and, for channel notices, the channel.
 */
public class NotificationsHolder extends BaseViewHolder<Notify> {

    private ImageView avatar;
    private TextView name;
    private TextView content;
    private TextView channel;

    public NotificationsHolder(View itemView, OnRecyclerItemClickListener listener, OnRecyclerItemChildClickListener childListener) {
        super(itemView, listener, childListener);
    }

    /**
     * Finds the views once per holder. bindData and build rely on them.
     */
    @Override
    public void onBindedView(View itemView) {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        content = (TextView) itemView.findViewById(R.id.content);
        channel = (TextView) itemView.findViewById(R.id.channel);
        // Taps go to the child listener, which opens the user or the channel.
        itemView.findViewById(R.id.item_layout).setOnClickListener(this);
    }

    @Override
    public void bindData(Notify data) {
        // A notice with no user gets an empty avatar Uri and no name.
        avatar.setImageURI(Uri.parse(TextFormatUtils.nullToEmpty(data.user != null ? data.user.avatar : null)));
        name.setText(data.user != null ? data.user.nickname : null);
        content.setText(data.content);
        // With no carousel the channel text is cleared, so a recycled row never keeps an old
        // channel.
        channel.setText(data.carousel != null ? data.carousel.carname : null);
    }

    /**
     * ntype 9 is a notice from a user; the other types concern a channel and show it.
     */
    public void build(int ntype) {
        // GONE rather than INVISIBLE, so the row closes up where the channel would be.
        channel.setVisibility(ntype == 9 ? View.GONE : View.VISIBLE);
    }
}
