package com.cyveto.protocol;

import com.cyveto.protocol.discovery.DeviceDiscovery;

/**
 * Entry to the TV protocol: the device discovery and the TV's player.
 */
public class ProtocolManager {
    /**
     * Process-wide single instances made when the class loads; every caller shares them.
     */
    private static final DeviceDiscovery deviceManager = new DeviceDiscovery();
    private static final PlayerManager playerManager = new PlayerManager();

    public static DeviceDiscovery getDeviceManager() {
        return deviceManager;
    }

    public static PlayerManager getPlayerManager() {
        return playerManager;
    }
}
