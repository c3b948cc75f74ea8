/*
 * Base row holder for video items: onBindedView finds the shared title, start-time, playing,
 * info-block and up/mark/down views once, and bindData casts each item to Video and passes it to
 * bindVideo. Subclasses override bindVideo and call super first, then restyle the same views using
 * resource ids from the CarouselStyle given at construction.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.adapter.CarouselStyle;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

public class BaseVideoHolder extends BaseViewHolder {

    /**
     * Not read in this class; subclasses take background, colour and icon resource ids from it.
     */
    protected CarouselStyle styleConfig;

    protected TextView titleView;
    protected TextView startTimeView;
    protected TextView playingView;
    protected View layoutInfoView;
    protected View upView;
    protected View markView;
    protected View downView;

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public BaseVideoHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, CarouselStyle style) {
        super(view, listener);
        this.styleConfig = style;
    }

    @Override
    public void onBindedView(View view) {
        startTimeView = (TextView) view.findViewById(R.id.start_time);
        titleView = (TextView) view.findViewById(R.id.title);
        playingView = (TextView) view.findViewById(R.id.playing);

        layoutInfoView = view.findViewById(R.id.layout_info);
        upView = view.findViewById(R.id.up);
        markView = view.findViewById(R.id.mark);
        downView = view.findViewById(R.id.down);
    }

    public void bindVideo(Video video) {

        // A start time of zero or below sets empty text, which also clears a value left by a
        // recycled row; a positive value is multiplied by 1000 first, so 90 reaches the formatter
        // as 90000.
        if (video.getStarttime() >0) {
            startTimeView.setText(TimeFormatUtils.formatTime(video.getStarttime() * 1000));
        } else {
            startTimeView.setText("");
        }
        titleView.setText(video.showname);
    }

    public void setVoteVisibility(boolean favourVisibility, boolean opposeVisibility) {
        // Passing true makes a view INVISIBLE, keeping its layout space, and false makes it
        // VISIBLE.
        upView.setVisibility(favourVisibility ? View.INVISIBLE : View.VISIBLE);
        downView.setVisibility(opposeVisibility ? View.INVISIBLE : View.VISIBLE);
    }

}
