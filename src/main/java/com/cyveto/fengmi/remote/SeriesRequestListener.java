/*
 * Handles an episode picked in the series dialog by overwriting the fragment's current video with
 * that episode, setting the title, resetting the definition and asking the activity to play it.
 */
package com.cyveto.fengmi.remote;

import com.cyveto.fengmi.cloudplayer.player.SeriesDialog;
import com.cyveto.fengmi.library.bean.VideoSeries;

/**
 * Casts the picked episode from its start, in the default definition.
 */
class SeriesRequestListener implements SeriesDialog.OnSeriesRequestListener {

    private final DLNAPlayerFragment fragment;

    SeriesRequestListener(DLNAPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeriesRequest(VideoSeries series) {
        fragment.currentVideo.id = series.id;
        fragment.currentVideo.name = series.name;
        fragment.currentVideo.url = series.url;
        // Position 0 starts the new episode at its beginning instead of at the previous episode's
        // saved position.
        fragment.currentVideo.position = 0;
        fragment.controller.setTitle(series.name);
        fragment.resetDefinition();
        fragment.activity.playVideo(fragment.currentVideo);
    }
}
