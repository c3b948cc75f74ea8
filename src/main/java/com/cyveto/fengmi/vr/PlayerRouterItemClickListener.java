package com.cyveto.fengmi.vr;

import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;

/**
 * A TV picked in the VR player: connect to it; the player hears the link open (onOpen) and moves
 * the video to the TV.
 */
class PlayerRouterItemClickListener implements RoutersDialog.OnItemClickListener {

    private final VRPlayerActivity activity;

    PlayerRouterItemClickListener(VRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Device device) {
        // The TV list closes before the connection starts.
        activity.routersDialog.dismiss();
        // The player registers before connect, so it is already listening when the link opens and
        // onOpen moves the video to the TV.
        AppManager.getInstance().register(activity).connect(device.getIp());
    }
}
