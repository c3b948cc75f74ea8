package com.cyveto.fengmi.vr;

import android.widget.SeekBar;

/**
 * Seeks the TV to where the user lets go of the progress bar (the bar is in ms, the TV in s);
 * while dragging, the TV's progress reports leave the bar alone.
 */
class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final VRTouchFragment fragment;

    SeekChangeListener(VRTouchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While set, progress reports from the TV leave the bar alone, so the thumb stays under
        // the finger.
        fragment.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.userSeeking = false;
        // Integer division turns ms into whole seconds: 12999 ms seeks to 12 s.
        fragment.player.seek(seekBar.getProgress() / 1000);
    }
}
