/*
 * BindTVActivity animation listener: when the scanning view's exit ends, it hides that view and
 * brings in the device list with its own entry animation.
 */
package com.cyveto.fengmi.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The scanning rings have gone: the list of TVs comes in.
 */
class ExitDownAnimationListener implements Animation.AnimationListener {

    private final BindTVActivity activity;

    ExitDownAnimationListener(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.scanningLayout.setVisibility(View.GONE);
        // This runs before hintEnterAnimation is handed to startAnimation two lines down.
        activity.loadHintEnterAnimation();
        // The list is made visible before it animates, because an animation on a GONE view is not
        // drawn.
        activity.deviceLayout.setVisibility(View.VISIBLE);
        activity.deviceLayout.startAnimation(activity.hintEnterAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
