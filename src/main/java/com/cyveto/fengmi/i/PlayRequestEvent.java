/*
 * Immutable carrier of a play request: which episode of which video to play.
 */
package com.cyveto.fengmi.i;

import com.cyveto.fengmi.bean.HistoryBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;

import java.util.List;

/**
 * Posted (EventBus 2) to have the player play an episode of a video.
 */
public class PlayRequestEvent {
    /**
     * Index into videoSeries of the episode to play.
     */
    public final int seriesIndex;
    public final VideoBean videoBean;
    public final List<VideoSeriesBean> videoSeries;
    /**
     * May be null, as when VideoDetailFragment posts a tap on its episode list.
     */
    public final HistoryBean historyBean;

    public PlayRequestEvent(int seriesIndex, VideoBean videoBean, List<VideoSeriesBean> videoSeries, HistoryBean historyBean) {
        this.seriesIndex = seriesIndex;
        this.videoBean = videoBean;
        this.videoSeries = videoSeries;
        this.historyBean = historyBean;
    }
}
