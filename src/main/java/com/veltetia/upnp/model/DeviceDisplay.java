/*
 * A list row built around an IUPnPDevice. Only the device decides equality and hash, so host and
 * checked, the two mutable fields, can change without moving the row in a HashSet or breaking
 * List.indexOf.
 */
package com.veltetia.upnp.model;

import org.fourthline.cling.model.meta.Device;

/**
 * A row of a device list: the device, its host and whether it is the checked (bound) one.
 * Equal when the devices are.
 */
public class DeviceDisplay {

    private final IUPnPDevice device;
    private final boolean remote;
    private String host;
    private boolean checked;

    public DeviceDisplay(IUPnPDevice device) {
        // The one-argument form marks the row as remote.
        this(device, true);
    }

    public DeviceDisplay(IUPnPDevice device, boolean remote) {
        this.device = device;
        this.remote = remote;
    }

    public IUPnPDevice getDevice() {
        return device;
    }

    /**
     * Unwraps to the Cling device; for a CDevice this is the RemoteDevice it holds.
     */
    public Device getOriginDevice() {
        return device.getDevice();
    }

    public boolean isRemote() {
        return remote;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceDisplay && device.equals(((DeviceDisplay) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        // Adapters that render rows with toString show the friendly name, which is null for a
        // CDevice whose device has no details.
        return device.getFriendlyName();
    }
}
