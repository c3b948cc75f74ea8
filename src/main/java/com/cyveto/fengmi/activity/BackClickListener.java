/*
 * Finishes the activity it was given whenever the view it is attached to is clicked; one instance
 * can serve several views.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
