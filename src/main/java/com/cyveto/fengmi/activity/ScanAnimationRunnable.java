/*
 * Each run starts one ring of BindTVActivity and reposts itself on the handler until every ring
 * has started.
 */
package com.cyveto.fengmi.activity;

import android.os.Handler;

/**
 * Starts the scanning rings one after another, 500 ms apart.
 */
class ScanAnimationRunnable implements Runnable {

    private final BindTVActivity activity;
    private final Handler handler;

    ScanAnimationRunnable(BindTVActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        int i = activity.scanningIndex;
        // scanningIndex lives on the activity and moves forward one per run. For example, with
        // three rings they start at 0, 500 and 1000 ms, and the fourth run stops the chain.
        if (i < activity.waterViews.length) {
            activity.waterViews[i].startAnimation(activity.scanningAnimations[i]);
            activity.scanningIndex++;
            handler.postDelayed(this, 500);
        }
    }
}
