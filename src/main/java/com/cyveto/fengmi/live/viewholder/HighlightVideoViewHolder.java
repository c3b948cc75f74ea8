/*
 * A playbill row that always draws in the style's inactive look. After the base class fills the
 * start time and title, both timeline segments get the style's background color and the marker
 * gets its off icon, whatever the video's life state.
 */
package com.cyveto.fengmi.live.viewholder;

import android.view.View;

import com.cyveto.fengmi.live.adapter.PlaybillStyle;
import com.mineza.fengmi.api.model.Video;

public class HighlightVideoViewHolder extends VideoViewHolder {

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public HighlightVideoViewHolder(View itemView, OnRecyclerItemClickListener listener, PlaybillStyle style) {
        super(itemView, listener, style);
    }

    @Override
    public void bindVideo(Video video) {
        super.bindVideo(video);

        up.setBackgroundResource(style.backgroundColor);

        mark.setBackgroundResource(style.pointOffIcon);

        down.setBackgroundResource(style.backgroundColor);
    }

}
