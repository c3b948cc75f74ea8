package com.cyveto.fengmi.vr;

import android.app.Activity;

import com.cyveto.fengmi.test.ThinkNavigator;

/**
 * Builds the VR detail page's shake-to-find-a-TV navigator, reporting to the page.
 */
class NavigatorBuilder {

    private final ThinkNavigator.Callback callback;

    NavigatorBuilder(Activity activity, ThinkNavigator.Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call makes a new navigator on host that reports to the callback given at construction.
     */
    ThinkNavigator build(Activity host) {
        return new ThinkNavigator(host, callback);
    }
}
