// Stand-in for Cling's org.fourthline.cling.model.meta.RemoteDevice (not served): a device found on
// the network, known by its RemoteDeviceIdentity (descriptor URL).
package org.fourthline.cling.model.meta;

import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.types.DeviceType;

public class RemoteDevice extends Device {

    public RemoteDevice(RemoteDeviceIdentity identity, DeviceType type, DeviceDetails details) {
        super(identity, type, details);
    }

    @Override
    public RemoteDeviceIdentity getIdentity() {
        return (RemoteDeviceIdentity) identity;
    }
}
