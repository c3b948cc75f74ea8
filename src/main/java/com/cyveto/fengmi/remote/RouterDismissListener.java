package com.cyveto.fengmi.remote;

import android.content.DialogInterface;

import com.cyveto.fengmi.remote.dlna.Discover;
import com.veltetia.airplay.AirPlayManager;

/**
 * When the routers dialog closes, stops following discovery; with no TV connected the picker asks
 * again.
 */
class RouterDismissListener implements DialogInterface.OnDismissListener {

    private final TVControlActivity activity;

    RouterDismissListener(TVControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Discover.getInstance().unregisterDiscoverListener((Discover.OnDiscoverListener) null);
        if (!AirPlayManager.getInstance().isConnected() && activity.selectMediaRouter.getText().length() == 0) {
            activity.selectMediaRouter.setText("选择设备");
        }
    }
}
