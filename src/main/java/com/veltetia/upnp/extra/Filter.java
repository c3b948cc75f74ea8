package com.veltetia.upnp.extra;

import org.fourthline.cling.model.meta.Device;

/**
 * Decides whether a found device is shown.
 */
public interface Filter {

    /**
     * Return true to show the device, false to hide it.
     */
    boolean check(Device device);
}
