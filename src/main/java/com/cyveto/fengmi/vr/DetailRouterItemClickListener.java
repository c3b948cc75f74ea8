package com.cyveto.fengmi.vr;

import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;

/**
 * A TV picked on the VR detail page: connect to it; the page hears the link open (onOpen) and
 * sends the video.
 */
class DetailRouterItemClickListener implements RoutersDialog.OnItemClickListener {

    private final VRDetailActivity activity;

    DetailRouterItemClickListener(VRDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Device device) {
        // The TV list closes before the connection starts.
        activity.routersDialog.dismiss();
        // The page registers before connect, so it is already listening when the link opens and
        // onOpen sends the video.
        AppManager.getInstance().register(activity).connect(device.getIp());
    }
}
