/*
 * BindTVActivity animation listener: when the entry animation ends, it shows the scanning layout,
 * starts its animation and then starts scanning for devices.
 */
package com.cyveto.fengmi.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The scanning rings have come in: they start, and so does the scan.
 */
class ListEnterAnimationListener implements Animation.AnimationListener {

    private final BindTVActivity activity;

    ListEnterAnimationListener(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is made visible first so the scan animation runs on a view that is shown.
        activity.scanningLayout.setVisibility(View.VISIBLE);
        activity.startScanAnimation();
        activity.startScanning();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
