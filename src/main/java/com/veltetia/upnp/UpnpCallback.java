package com.veltetia.upnp;

import org.fourthline.cling.model.meta.Device;

/**
 * Told when a device leaves the network (called on a worker thread).
 */
public interface UpnpCallback {

    /**
     * Called after the device has left Discovery's list.
     */
    void onDeviceRemoved(Device device);
}
