package com.veltetia.airplay;

import com.veltetia.airplay.model.Touch;
import com.veltetia.upnp.DLNAManager;

/**
 * The WebSocket link to the bound TV, for the VR pad: opened on creation (the listener hears it),
 * touches are sent through it.
 */
public class AirplayDevice {
    private final AirPlayDeviceListener listener;

    public AirplayDevice(AirPlayDeviceListener listener) {
        this.listener = listener;
        AirPlayManager manager = AirPlayManager.getInstance();
        manager.addDeviceListener(listener);
        if (!manager.isConnected()) {
            manager.connect(DLNAManager.getInstance().getBoundIp());
        }
    }

    public void sendTouch(Touch touch) {
        AirPlayManager.getInstance().getRemotePlayer().sendTouch(touch);
    }

    /** The listener stops hearing the link; the link itself stays open for the other screens. */
    public void release() {
        AirPlayManager.getInstance().removeDeviceListener(listener);
    }
}
