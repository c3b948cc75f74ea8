package com.veltetia.upnp;

import org.fourthline.cling.model.meta.Device;

/**
 * The remote screens' view of the TV: the device bound in DLNAManager and the renderer state
 * RendererPlayer polls, so both DLNA layers see one chosen TV.
 */
public class UpnpController {

    private static final UpnpController instance = new UpnpController();

    private UpnpCallback callback;

    public static UpnpController getInstance() {
        return instance;
    }

    public void setCallback(UpnpCallback callback) {
        this.callback = callback;
    }

    void deviceRemoved(Device device) {
        // The callback is read once, so setCallback(null) on another thread cannot clear it
        // between the check and the call.
        UpnpCallback c = callback;
        if (c != null) c.onDeviceRemoved(device);
    }

    public Device getDevice() {
        return DLNAManager.getInstance().getBoundDevice();
    }

    /**
     * This is the same PlayerInfo that RendererPlayer updates on each poll. getState returns it
     * too.
     */
    public PlayerInfo getRenderer() {
        return Renderer.get().getPlayerInfo();
    }

    public PlayerInfo getState() {
        return getRenderer();
    }
}
