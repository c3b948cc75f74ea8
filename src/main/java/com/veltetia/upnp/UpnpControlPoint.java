package com.veltetia.upnp;

/**
 * The device the remote screens talk to: the one bound in DLNAManager, so both DLNA layers see
 * one chosen TV.
 */
public class UpnpControlPoint {

    private static final UpnpControlPoint instance = new UpnpControlPoint();

    public static UpnpControlPoint getInstance() {
        return instance;
    }

    /**
     * This is true once a device is bound, even before its description has been read.
     */
    public boolean isDeviceSelected() {
        return DLNAManager.getInstance().hasBound();
    }

    /**
     * null when no remote device is bound.
     */
    public String getDeviceHost() {
        return DLNAManager.getInstance().getBoundIp();
    }
}
