package com.cyveto.fengmi.activity;

import android.os.CountDownTimer;

/**
 * The end of a scan round: with TVs found (onDiscoveryChanged cleared timerStarted) the scan
 * gives way to the list; with none, the no-device view.
 */
class ScanCountDownTimer extends CountDownTimer {

    private final BindTVActivity activity;

    ScanCountDownTimer(BindTVActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If timerStarted is still set, no TV turned up in time.
        if (activity.timerStarted) {
            activity.timerStarted = false;
            activity.resetScanning();
            activity.updateButtonView(BindTVActivity.BindStatus.NODEVICE);
        } else {
            // Otherwise TVs were found, and the scan layout leaves with the exit animation.
            activity.loadExitDownAnimation();
            activity.scanningLayout.startAnimation(activity.exitDownAnimation);
        }
    }
}
