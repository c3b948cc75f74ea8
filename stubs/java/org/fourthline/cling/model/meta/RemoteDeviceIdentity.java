// Stand-in for Cling's org.fourthline.cling.model.meta.RemoteDeviceIdentity (not served): jUPnP's
// RemoteDeviceIdentity (UDN, max age, descriptor URL, ...) under Cling's name.
package org.fourthline.cling.model.meta;

import org.jupnp.model.types.UDN;

import java.net.InetAddress;
import java.net.URL;

public class RemoteDeviceIdentity extends org.jupnp.model.meta.RemoteDeviceIdentity {

    public RemoteDeviceIdentity(UDN udn, Integer maxAgeSeconds, URL descriptorURL, byte[] interfaceMacAddress, InetAddress discoveredOnLocalAddress) {
        super(udn, maxAgeSeconds, descriptorURL, interfaceMacAddress, discoveredOnLocalAddress);
    }
}
