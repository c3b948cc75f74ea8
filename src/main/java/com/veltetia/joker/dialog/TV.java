/*
 * DeviceDisplay subclass that also carries a TVChannel, which stays null until setChannel is
 * called; both constructors pass straight to the parent.
 */
package com.veltetia.joker.dialog;

import com.veltetia.upnp.model.DeviceDisplay;
import com.veltetia.upnp.model.IUPnPDevice;

public class TV extends DeviceDisplay {

    private TVChannel channel;

    public TV(IUPnPDevice device) {
        super(device);
    }

    public TV(IUPnPDevice device, boolean remote) {
        super(device, remote);
    }

    public TVChannel getChannel() {
        return channel;
    }

    public void setChannel(TVChannel channel) {
        this.channel = channel;
    }
}
