package com.veltetia.upnp.model;

import org.fourthline.cling.model.meta.Device;

/**
 * A UPnP device as the lists show it.
 */
public interface IUPnPDevice {

    Device getDevice();

    /**
     * May be null: CDevice returns null when its device has no details.
     */
    String getFriendlyName();
}
