/*
 * A video row that binds title and start time through the base class, then always paints the vote
 * views gray with the off mark icon, whatever the video's state.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.view.View;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.adapter.CarouselStyle;
import com.mineza.fengmi.api.model.Video;

public class SimpleVideoHolder extends BaseVideoHolder {

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public SimpleVideoHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, CarouselStyle style) {
        super(view, listener, style);
    }

    @Override
    public void bindVideo(Video video) {
        super.bindVideo(video);

        upView.setBackgroundResource(styleConfig.grayColor);
        markView.setBackgroundResource(styleConfig.pointOffIcon);
        downView.setBackgroundResource(styleConfig.grayColor);
    }


}
