/*
 * Extends the playbill row with a cover image, a duration label and a playing badge, and restyles
 * the timeline by the video's life state. bindVideo first lets the base class set the start time
 * and title, then loads the cover, formats the duration and switches on life. OFF and ON differ
 * only in the segment and marker drawables. PLAYING swaps the duration for the badge and leaves
 * the marker and info background to bindLiveState. Every drawable and color comes from the
 * PlaybillStyle passed at construction.
 */
package com.cyveto.fengmi.live.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.adapter.PlaybillStyle;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

public class LiveVideoViewHolder extends VideoViewHolder {

    private ImageView cover;
    private TextView duration;
    private TextView playingText;

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public LiveVideoViewHolder(View itemView, OnRecyclerItemClickListener listener, PlaybillStyle style) {
        super(itemView, listener, style);
    }

    @Override
    public void onBindedView(View itemView) {
        // Calling super is required: without it the inherited title, layoutInfo, up, mark and down
        // views stay null and bindVideo fails on them.
        super.onBindedView(itemView);

        cover = (ImageView) itemView.findViewById(R.id.cover);
        duration = (TextView) itemView.findViewById(R.id.duration);
        playingText = (TextView) itemView.findViewById(R.id.playing);
    }

    @Override
    public void bindVideo(Video video) {
        super.bindVideo(video);

        String url = video.cover;

        // A null cover URL becomes an empty string, so Uri.parse never gets null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(url));
        cover.setImageURI(uri);

        // The duration field is parsed to a long before formatting.
        long time = ParseUtils.toLong(video.duration);
        duration.setText(TimeFormatUtils.formatMonth(time));

        switch (video.life) {

            case OFF:

                duration.setVisibility(View.VISIBLE);
                playingText.setVisibility(View.GONE);

                up.setBackgroundResource(style.backgroundColor);

                mark.setBackgroundResource(style.pointOffIcon);

                down.setBackgroundResource(style.backgroundColor);

                layoutInfo.setBackgroundResource(style.itemBackground);

                title.setTextColor(getContext().getResources().getColor(style.titleColor));
                break;
            case ON:

                duration.setVisibility(View.VISIBLE);
                playingText.setVisibility(View.GONE);

                // ON puts the accent color on both segments with the on marker. OFF uses the
                // background color with the off marker.
                up.setBackgroundResource(style.accentColor);

                mark.setBackgroundResource(style.pointOnIcon);

                down.setBackgroundResource(style.accentColor);

                layoutInfo.setBackgroundResource(style.itemBackground);

                title.setTextColor(getContext().getResources().getColor(style.titleColor));
                break;
            case PLAYING:

                duration.setVisibility(View.GONE);
                playingText.setVisibility(View.VISIBLE);

                up.setBackgroundResource(style.backgroundColor);

                // For a playing item, the segment above uses the background color and the segment
                // below uses the accent color.
                down.setBackgroundResource(style.accentColor);

                title.setTextColor(getContext().getResources().getColor(style.subtitleColor));

                bindLiveState(video);
                break;
            // Any other life value changes no colors or visibility here, so the views keep what
            // the previous bind of this holder set.
            default:
                break;
        }
    }

    private void bindLiveState(Video video) {

        // Live and non-live playing videos each get their own badge text, badge background, text
        // color, marker and info background from the style.
        if (video.isLive()) {
            playingText.setText("正在直播");
            playingText.setBackgroundResource(style.liveButtonBackground);
            playingText.setTextColor(getContext().getResources().getColor(style.selectedLiveTextColor));
            mark.setBackgroundResource(style.pointLivingIcon);
            layoutInfo.setBackgroundResource(style.livingBackground);
        } else {
            playingText.setText("正在播放");
            playingText.setBackgroundResource(style.playingBadgeBackground);
            playingText.setTextColor(getContext().getResources().getColor(style.selectedTextColor));
            mark.setBackgroundResource(style.pointPlayingIcon);
            layoutInfo.setBackgroundResource(style.playingBackground);
        }
    }

}
