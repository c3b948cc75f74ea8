/*
 * Row holder for an uploaded video showing its cover, name and duration; views are found once in
 * onBindedView, and bindData casts each item to Video before bindVideo fills them. Item and child
 * click listeners go to the base holder.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

public class UploadVideoHolder extends BaseViewHolder {

    private ImageView coverView;
    private TextView nameView;
    private TextView durationView;

    public UploadVideoHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, ViewHolder.OnRecyclerItemChildClickListener childListener) {
        super(view, listener, childListener);
    }

    @Override
    public void onBindedView(View view) {
        coverView = (ImageView) view.findViewById(R.id.video_cover);
        nameView = (TextView) view.findViewById(R.id.upload_video_name);
        durationView = (TextView) view.findViewById(R.id.playing_time);
    }

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public void bindVideo(Video video) {
        // A null cover becomes an empty string before parsing, so the image view is always given a
        // Uri.
        Uri coverUri = Uri.parse(TextFormatUtils.nullToEmpty(video.cover));
        coverView.setImageURI(coverUri);
        // A null or empty show name shows a fixed placeholder text instead of a blank.
        if (!TextUtils.isEmpty(video.showname)) {
            nameView.setText(video.showname);
        } else {
            nameView.setText("未知");
        }
        durationView.setText(TimeFormatUtils.formatDurationMs(video.duration));
    }
}
