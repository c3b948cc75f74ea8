package com.cyveto.fengmi.remote;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends the touches on the VR pad to the TV.
 */
class VrTouchListener implements View.OnTouchListener {

    private final DLNAPlayerFragment fragment;

    VrTouchListener(DLNAPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.airplayDevice.sendTouch(fragment.touchView.toTouch(event));
        // Returning true consumes every touch, so the pad's own views get no clicks or scrolls.
        return true;
    }
}
