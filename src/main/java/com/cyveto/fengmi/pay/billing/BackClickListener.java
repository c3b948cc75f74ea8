package com.cyveto.fengmi.pay.billing;

import android.app.Activity;
import android.view.View;

/**
 * Back closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
