/*
 * Adapts a Cling RemoteDevice to IUPnPDevice and hands equality and hashing to the wrapped device,
 * so two wrappers of one device match in sets and lists.
 */
package com.veltetia.upnp.model;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Wraps a Cling remote device; equal when the devices are.
 */
public class CDevice implements IUPnPDevice {

    private final RemoteDevice device;

    public CDevice(RemoteDevice device) {
        this.device = device;
    }

    @Override
    public RemoteDevice getDevice() {
        return device;
    }

    @Override
    public String getFriendlyName() {
        // A device may have no details, so the name is null then instead of throwing.
        return device.getDetails() != null ? device.getDetails().getFriendlyName() : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CDevice && device.equals(((CDevice) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
