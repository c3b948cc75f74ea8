package com.cyveto.fengmi.i;

import com.cyveto.fengmi.bean.VideoSeriesBean;

/**
 * Posted (EventBus 2) by the player when it moves to another episode.
 */
public class SeriesChangedEvent {
    /**
     * Final, so every subscriber sees the same episode.
     */
    public final VideoSeriesBean series;

    public SeriesChangedEvent(VideoSeriesBean series) {
        this.series = series;
    }
}
