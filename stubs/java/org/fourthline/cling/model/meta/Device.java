// Stand-in for Cling's org.fourthline.cling.model.meta.Device (not served): a UPnP device made of
// jUPnP's identity, device type and details; equal when the identities (UDN) are equal.
package org.fourthline.cling.model.meta;

import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.types.DeviceType;

public abstract class Device {

    protected final DeviceIdentity identity;
    protected final DeviceType type;
    protected final DeviceDetails details;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        this.identity = identity;
        this.type = type;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.equals(((Device) o).identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }
}
