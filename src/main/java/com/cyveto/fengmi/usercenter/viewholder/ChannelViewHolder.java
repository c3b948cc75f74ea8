/*
 * Binds a channel row: the cover image, a live badge shown only while the channel is live, and its
 * show and car names. The adapter drives selection separately, through setChecked for the checked
 * state and setCheckedMarkVisible for the mark.
 */
package com.cyveto.fengmi.usercenter.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.widget.CheckableRelativeLayout;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;

public class ChannelViewHolder extends BaseViewHolder {

    public ChannelViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(Object data) {
        bindChannel((Channel) data);
    }

    /**
     * Filled by onBindedView; the root view must be a CheckableRelativeLayout for that cast to
     * succeed.
     */
    private CheckableRelativeLayout itemLayout;
    private ImageView checkedMark, coverView, liveMark;
    private TextView showNameView, carNameView;

    @Override
    public void onBindedView(View container) {
        itemLayout = (CheckableRelativeLayout) container;
        checkedMark = (ImageView) container.findViewById(R.id.checked_mark);
        coverView = (ImageView) container.findViewById(R.id.cover);
        liveMark = (ImageView) container.findViewById(R.id.live_mark);
        carNameView = (TextView) container.findViewById(R.id.carname);
        showNameView = (TextView) container.findViewById(R.id.showname);
    }

    public void bindChannel(Channel channel) {
        // nullToEmpty keeps a missing cover from reaching Uri.parse as null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(channel.cover));
        coverView.setImageURI(uri);
        // GONE removes the badge's space when the channel is not live.
        liveMark.setVisibility(channel.isLiving() ? View.VISIBLE : View.GONE);
        showNameView.setText(channel.showname);
        carNameView.setText(channel.carname);
    }

    public void setChecked(boolean checked){
        itemLayout.setChecked(checked);
    }

    public void setCheckedMarkVisible(boolean visible){
        checkedMark.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
