package com.cyveto.fengmi.remote;

import android.content.DialogInterface;

import com.veltetia.airplay.AirPlayManager;

/**
 * When the routers dialog closes with no TV connected, the picker asks for one again.
 */
class RouterDismissListener implements DialogInterface.OnDismissListener {

    private final TVControlActivity activity;

    RouterDismissListener(TVControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Checked when the dialog closes: if no TV is connected by then, the label goes back to
        // the prompt, even if a name was just set.
        if (!AirPlayManager.getInstance().isConnected()) {
            activity.selectMediaRouter.setText("选择设备");
        }
    }
}
