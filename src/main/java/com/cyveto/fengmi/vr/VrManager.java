package com.cyveto.fengmi.vr;

/**
 * The TV address used for VR casting (set while the TV link is open).
 */
public class VrManager {

    private static final VrManager instance = new VrManager();

    /**
     * Null until setDeviceIp is first called; getDeviceIp returns it as is.
     */
    private String deviceIp;

    public static VrManager getInstance() {
        return instance;
    }

    public void setDeviceIp(String ip) {
        deviceIp = ip;
    }

    public String getDeviceIp() {
        return deviceIp;
    }
}
