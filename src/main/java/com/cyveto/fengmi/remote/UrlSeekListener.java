package com.cyveto.fengmi.remote;

import android.widget.SeekBar;

/**
 * Seeks the TV to where the user lets go of the cast screen's progress bar (seconds).
 */
class UrlSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final DLNAPlayerUrlActivity activity;

    UrlSeekListener(DLNAPlayerUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a released drag seeks. Saving first keeps the resume position in step with where
        // the TV was sent.
        activity.savedPosition = seekBar.getProgress();
        activity.controlPoint.seek(seekBar.getProgress());
    }
}
