/*
 * Binds a video row: the cover image from video.cover, the show name and the duration text from
 * TimeFormatUtils.formatDurationMs. The adapter sets the checked state through setChecked, which
 * goes through the root CheckableRelativeLayout.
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
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

public class VideoViewHolder extends BaseViewHolder {

    public VideoViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(Object data) {
        // data must be a Video or the cast fails.
        bindVideo((Video) data);
    }

    private CheckableRelativeLayout itemLayout;
    private ImageView coverView;
    private TextView showNameView, showTimeView;
    private ImageView checkedMark;

    @Override
    public void onBindedView(View container) {
        // The item's root view must be a CheckableRelativeLayout for this cast.
        itemLayout = (CheckableRelativeLayout) container;
        checkedMark = (ImageView) container.findViewById(R.id.checked_mark);
        coverView = (ImageView) container.findViewById(R.id.port_cover);
        showNameView = (TextView) container.findViewById(R.id.port_showname);
        showTimeView = (TextView) container.findViewById(R.id.port_showtime);

    }

    public void setChecked(boolean checked){
        itemLayout.setChecked(checked);
    }

    public void bindVideo(Video video) {
        // nullToEmpty keeps a missing cover from reaching Uri.parse as null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(video.cover));
        coverView.setImageURI(uri);
        showNameView.setText(video.showname);
        showTimeView.setText(TimeFormatUtils.formatDurationMs(video.duration));
    }
}
