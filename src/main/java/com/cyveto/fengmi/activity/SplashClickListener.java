package com.cyveto.fengmi.activity;

import android.view.View;

import com.cyveto.fengmi.widget.SplashItemLayout;

/**
 * A tap on the intro's last page opens the main screen.
 */
class SplashClickListener implements SplashItemLayout.ClickListener {
    private final SplashActivity activity;

    SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Any tap on the last page leaves the intro.
     */
    @Override
    public void onClick(View view) {
        activity.startMain();
    }
}
