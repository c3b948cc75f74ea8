// Stand-in for Cling's org.fourthline.cling.registry.DefaultRegistryListener (not served): told by
// the Registry when a remote device is added or removed; does nothing unless overridden.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

public class DefaultRegistryListener {

    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
    }

    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
    }
}
