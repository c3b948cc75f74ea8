/*
 * Switches BindTVActivity to its scanning state only when the buttons' fade has ended, so the
 * change is not seen during the fade.
 */
package com.cyveto.fengmi.activity;

import android.view.animation.Animation;

/**
 * The bind buttons have faded out: the screen shows the scan.
 */
class UpFadeAnimationListener implements Animation.AnimationListener {

    private final BindTVActivity activity;

    UpFadeAnimationListener(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.updateButtonView(BindTVActivity.BindStatus.SCANNING);
        activity.statusText.setText("正在扫描附近的电视...");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
