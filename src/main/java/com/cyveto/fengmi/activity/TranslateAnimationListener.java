/*
 * When the TV icon's translate animation ends, the icon's layout is moved to where the animation
 * left it.
 */
package com.cyveto.fengmi.activity;

import android.widget.RelativeLayout;
import android.view.animation.Animation;

/**
 * The TV icon has moved up: it stays at the raised margin.
 */
class TranslateAnimationListener implements Animation.AnimationListener {

    private final BindTVActivity activity;

    TranslateAnimationListener(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.tvIconLayout.getLayoutParams();
        // topMarginAfter is read from the activity, which holds the raised margin.
        lp.topMargin = activity.topMarginAfter;
        // Clearing the animation before applying the new margin means the icon is drawn at its
        // layout position only, not shifted again by the animation's final transform.
        activity.tvIconLayout.clearAnimation();
        activity.tvIconLayout.setLayoutParams(lp);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
