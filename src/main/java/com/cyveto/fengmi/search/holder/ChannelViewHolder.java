/*
 * Binds a Channel into a list row. onBindedView caches the row's child views once, and bindData
 * casts its argument to Channel and fills them each time the row is shown. The cover and the
 * owner's avatar load from URIs, and a live badge appears only while the channel is living. The
 * row also shows a play count and the channel's carname.
 */
package com.cyveto.fengmi.search.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.search.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;

public class ChannelViewHolder extends BaseViewHolder {

    public ChannelViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    private ImageView cover;
    private ImageView liveMark;
    private ImageView avatar;
    private TextView plays;
    private TextView name;

    @Override
    public void onBindedView(View rootView) {
        // The lookups are kept in fields so bindChannel does not search the view tree on every
        // bind.
        cover = (ImageView) rootView.findViewById(R.id.cover);
        liveMark = (ImageView) rootView.findViewById(R.id.live_mark);
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        plays = (TextView) rootView.findViewById(R.id.plays);
        name = (TextView) rootView.findViewById(R.id.name);
    }

    @Override
    public void bindData(Object data) {
        bindChannel((Channel) data);
    }

    public void bindChannel(Channel channel) {
        // nullToEmpty keeps Uri.parse from getting a null cover string.
        Uri coverUri = Uri.parse(TextFormatUtils.nullToEmpty(channel.cover));
        cover.setImageURI(coverUri);

        // GONE rather than INVISIBLE, so the hidden badge takes up no space.
        liveMark.setVisibility(channel.isLiving() ? View.VISIBLE : View.GONE);

        // The count is formatted with %s and a Chinese "plays" suffix, so 1200 becomes "1200次播放".
        plays.setText(String.format("%s次播放", channel.playnum));

        name.setText(channel.carname);

        User user = channel.user;
        // With no user, the avatar view is left as it was.
        if (user != null) {
            Uri avatarUri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
            avatar.setImageURI(avatarUri);
        }
    }
}
