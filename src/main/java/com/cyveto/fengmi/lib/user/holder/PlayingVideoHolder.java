/*
 * Extends the base video row with a cover image, a duration label and a playing-state label, and
 * restyles the row from the video's life state using resource ids in the CarouselStyle. bindVideo
 * runs the base binding for title and start time, then sets cover and duration, then switches on
 * life: OFF and ON show the duration, while PLAYING hides it, shows the state label and lets
 * bindLiveState pick colours from isLive(). playingStateView is found by the same id as the base
 * class's playingView, so both fields refer to one view.
 */
package com.cyveto.fengmi.lib.user.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.lib.user.R;
import com.cyveto.fengmi.lib.user.adapter.CarouselStyle;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

public class PlayingVideoHolder extends BaseVideoHolder {

    private ImageView coverView;
    private TextView durationView;
    private TextView playingStateView;

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public PlayingVideoHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, CarouselStyle style) {
        super(view, listener, style);
    }

    @Override
    public void onBindedView(View view) {
        // The super call must come first so the base fields used in bindVideo, such as upView,
        // markView and titleView, are filled.
        super.onBindedView(view);

        coverView = (ImageView) view.findViewById(R.id.cover);
        durationView = (TextView) view.findViewById(R.id.duration);
        playingStateView = (TextView) view.findViewById(R.id.playing);
    }

    @Override
    public void bindVideo(Video video) {
        super.bindVideo(video);

        Uri coverUri = Uri.parse(TextFormatUtils.nullToEmpty(video.cover));
        coverView.setImageURI(coverUri);

        // Set for every state, including PLAYING, where the label is then hidden.
        durationView.setText(TimeFormatUtils.formatDurationMs(video.duration));

        // A null life throws a NullPointerException, as any enum switch does; a value not listed
        // falls to default and changes nothing, leaving a recycled row's previous styling.
        switch (video.life) {
            case OFF:
                durationView.setVisibility(View.VISIBLE);
                playingStateView.setVisibility(View.GONE);


                // OFF paints both vote views gray and uses the off mark icon.
                upView.setBackgroundResource(styleConfig.grayColor);
                markView.setBackgroundResource(styleConfig.pointOffIcon);
                downView.setBackgroundResource(styleConfig.grayColor);
                layoutInfoView.setBackgroundResource(styleConfig.listItemBackground);
                titleView.setTextColor(getContext().getResources().getColor(styleConfig.titleTextColor));

                break;

            case ON:
                durationView.setVisibility(View.VISIBLE);
                playingStateView.setVisibility(View.GONE);

                // ON differs from OFF only in the theme colour on the vote views and the on mark
                // icon.
                upView.setBackgroundResource(styleConfig.themeColor);
                markView.setBackgroundResource(styleConfig.pointOnIcon);
                downView.setBackgroundResource(styleConfig.themeColor);
                layoutInfoView.setBackgroundResource(styleConfig.listItemBackground);
                titleView.setTextColor(getContext().getResources().getColor(styleConfig.titleTextColor));

                break;

            case PLAYING:
                durationView.setVisibility(View.GONE);
                playingStateView.setVisibility(View.VISIBLE);

                // Here the up view is gray and the down view uses the theme colour; the mark and
                // info background are left to bindLiveState.
                upView.setBackgroundResource(styleConfig.grayColor);
                downView.setBackgroundResource(styleConfig.themeColor);
                titleView.setTextColor(getContext().getResources().getColor(styleConfig.titleTextColorAlt));

                bindLiveState(video);

                break;
            default:

                break;
        }

    }

    private void bindLiveState(Video video) {
        // A live video gets the live label, live background, alternate white text, living mark and
        // third item background; otherwise the playing label, playing background, white text,
        // playing mark and alternate item background are used.
        if (video.isLive()) {
            playingStateView.setText("正在直播");
            playingStateView.setBackgroundResource(styleConfig.startLiveBackground);
            playingStateView.setTextColor(getContext().getResources().getColor(styleConfig.whiteColorAlt));
            markView.setBackgroundResource(styleConfig.pointLivingIcon);
            layoutInfoView.setBackgroundResource(styleConfig.listItemBackgroundThird);
        } else {
            playingStateView.setText("正在播放");
            playingStateView.setBackgroundResource(styleConfig.playingBackground);
            playingStateView.setTextColor(getContext().getResources().getColor(styleConfig.whiteColor));
            markView.setBackgroundResource(styleConfig.pointPlayingIcon);
            layoutInfoView.setBackgroundResource(styleConfig.listItemBackgroundAlt);
        }
    }

}
