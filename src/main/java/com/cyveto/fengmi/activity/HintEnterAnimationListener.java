package com.cyveto.fengmi.activity;

import android.view.animation.Animation;

/**
 * The list of TVs is in: the status asks for a pick.
 */
class HintEnterAnimationListener implements Animation.AnimationListener {

    private final BindTVActivity activity;

    HintEnterAnimationListener(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The prompt waits for the list to finish coming in, not for it to start.
        activity.statusText.setText("请选择要绑定的电视");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
