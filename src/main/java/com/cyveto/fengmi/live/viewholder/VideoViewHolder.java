/*
 * Base holder for playbill rows. It looks up the start time, title, playing label, info panel and
 * the up, mark and down timeline pieces, but fills only the start time and title, leaving colors
 * to subclasses. The PlaybillStyle given at construction is kept for subclasses to read when they
 * restyle the timeline.
 */
package com.cyveto.fengmi.live.viewholder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.live.adapter.PlaybillStyle;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Video;

public class VideoViewHolder extends BaseViewHolder {

    protected TextView startTime;
    protected TextView title;
    protected TextView playing;

    protected View layoutInfo;
    protected View up, mark, down;

    protected PlaybillStyle style;

    @Override
    public void bindData(Object data) {
        bindVideo((Video) data);
    }

    public VideoViewHolder(View itemView, OnRecyclerItemClickListener listener, PlaybillStyle style) {
        super(itemView, listener);

        this.style = style;
    }

    @Override
    public void onBindedView(View itemView) {
        startTime = (TextView) itemView.findViewById(R.id.start_time);
        title = (TextView) itemView.findViewById(R.id.title);
        playing = (TextView) itemView.findViewById(R.id.playing);

        layoutInfo = itemView.findViewById(R.id.layout_info);
        up = itemView.findViewById(R.id.up);
        mark = itemView.findViewById(R.id.mark);
        down = itemView.findViewById(R.id.down);
    }

    public void bindVideo(Video video) {

        CharSequence start = "";
        // A start time of zero or below leaves the label empty. Otherwise the value is multiplied
        // by 1000 before formatting, so 60 is passed as 60000.
        if (video.getStarttime() > 0) {
            long time = video.getStarttime();
            start = TimeFormatUtils.formatTime(time * 1000);
        }

        CharSequence name = video.showname;

        startTime.setText(start);
        title.setText(name);
    }

    /**
     * The first row hides the segment above its marker and the last row hides the one below.
     * INVISIBLE rather than GONE keeps the marker in place.
     */
    public void setUpDownVisible(boolean isFirst, boolean isLast) {
        up.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
        down.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }
}
