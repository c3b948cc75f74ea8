// Stand-in for Cling's org.fourthline.cling.registry.Registry (not served): the in-process list of
// known remote devices; adding (from any thread, once) or removing one tells every listener.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<RemoteDevice> devices = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<RemoteDevice> getRemoteDevices() {
        return new ArrayList<>(devices);
    }

    public void addDevice(RemoteDevice device) {
        if (!devices.addIfAbsent(device)) return;
        // Listeners run synchronously on the calling thread before addDevice returns, whereas
        // Cling hands these notifications to its registry listener executor.
        for (DefaultRegistryListener l : listeners) l.remoteDeviceAdded(this, device);
    }

    public boolean removeDevice(RemoteDevice device) {
        if (!devices.remove(device)) return false;
        for (DefaultRegistryListener l : listeners) l.remoteDeviceRemoved(this, device);
        return true;
    }

    public void removeAllRemoteDevices() {
        for (RemoteDevice d : getRemoteDevices()) removeDevice(d);
    }
}
