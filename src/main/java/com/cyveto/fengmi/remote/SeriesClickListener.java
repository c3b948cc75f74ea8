package com.cyveto.fengmi.remote;

import com.cyveto.fengmi.cloudplayer.player.SeriesDialog;
import com.cyveto.fengmi.library.bean.VideoSeries;

/**
 * Marks the picked episode as the current one and closes the episode picker.
 */
class SeriesClickListener implements SeriesDialog.OnSeriesClickListener {

    private final DLNAPlayerFragment fragment;
    private final SeriesDialog dialog;

    SeriesClickListener(DLNAPlayerFragment fragment, SeriesDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSeriesClick(VideoSeries series) {
        // Only records the pick and closes the picker; nothing is cast here.
        fragment.currentSeries = series;
        dialog.dismiss();
    }
}
