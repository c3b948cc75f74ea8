package com.cyveto.fengmi.remote;

import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;
import com.veltetia.airplay.AirPlayManager;

/**
 * Connects the TV control screen to the TV picked in the routers dialog.
 */
class RouterItemClickListener implements RoutersDialog.OnItemClickListener {

    private final TVControlActivity activity;

    RouterItemClickListener(TVControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Device device) {
        // The label shows the pick before the connection is known. Dismissing then lets
        // RouterDismissListener reset it if the TV is not connected.
        activity.selectMediaRouter.setText(device.getName());
        AirPlayManager.getInstance().connect(device.getIp());
        activity.routersDialog.dismiss();
    }
}
