package com.cyveto.fengmi.activity;

import android.view.View;

import com.cyveto.fengmi.ViewMode;

/**
 * Retry of the profile screen: the user and the first page of activity again.
 */
class OthersInfoRetryListener implements View.OnClickListener {
    private final OthersInformationActivity activity;

    OthersInfoRetryListener(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading state is shown first, and activity reloads from page 1 together with the
        // user.
        activity.updateLoadingState(ViewMode.LOADING);
        activity.loadUserInfo();
        activity.loadDynamics(1);
    }
}
