/*
 * Holds the list of discovered devices and a set of listeners for device list changes.
 */
package com.cyveto.protocol.discovery;

import com.cyveto.protocol.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The TVs found so far; listeners hear when the list changes.
 */
public class DeviceDiscovery {

    public interface OnDevicesChangedListener {
        void onDevicesChanged(ArrayList<Device> devices);
    }

    private final ArrayList<Device> devices = new ArrayList<Device>();
    private final List<OnDevicesChangedListener> listeners = new ArrayList<OnDevicesChangedListener>();

    public List<Device> getDevices() {
        // Returns the live internal list, not a copy, so callers see later changes and can change
        // it.
        return devices;
    }

    public void addListener(OnDevicesChangedListener listener) {
        // Adding a listener twice has no effect; duplicates are found with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnDevicesChangedListener listener) {
        listeners.remove(listener);
    }
}
