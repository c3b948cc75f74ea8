/*
 * Keeps one app-wide discovery front. Registering a listener hooks the UPnP registry once, starts
 * a search and pushes the current list. Each later registry add or remove reposts a freshly
 * filtered list of Cyveto TVs to every listener on the main thread. The list is rebuilt from
 * Discovery at each delivery rather than stored here.
 */
package com.cyveto.fengmi.remote.dlna;

import android.os.Handler;
import android.os.Looper;

import com.cyveto.fengmi.remoter.CyvetoSupport;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;
import com.veltetia.upnp.model.DeviceDisplay;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Cyveto TVs found on the network (through the UPnP Discovery), as Devices; listeners hear the
 * whole list again, on the main thread, whenever a TV comes or goes.
 */
public class Discover {

    public interface OnDiscoverListener {
        void onDiscoveryChanged(ArrayList<Device> devices);
    }

    private static final Discover instance = new Discover();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets notifyChanged iterate on the main thread while registration adds or
     * removes listeners.
     */
    private final List<OnDiscoverListener> listeners = new CopyOnWriteArrayList<>();
    private Registry registry;

    public static Discover getInstance() {
        return instance;
    }

    private final DefaultRegistryListener registryListener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            notifyChanged();
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            notifyChanged();
        }
    };

    public ArrayList<Device> getDevicesList() {
        ArrayList<Device> devices = new ArrayList<>();
        for (DeviceDisplay display : Discovery.get().getList()) {
            if (CyvetoSupport.isCyvetoTV(display.getOriginDevice())) {
                devices.add(new Device(display.getDevice().getFriendlyName(), display.getHost()));
            }
        }
        return devices;
    }

    public void registerDiscoverListener(OnDiscoverListener l) {
        listeners.add(l);
        AndroidUpnpService service = DLNAManager.getInstance().getUpnpService();
        // The registry is hooked only once, and only when the UPnP service exists. If the service
        // is null on this call, a later registration tries again.
        if (registry == null && service != null) {
            registry = service.getRegistry();
            registry.addListener(registryListener);
        }
        Discovery.get().search();
        // Gives the new listener, and all others, the list as it stands now, without waiting for a
        // registry event.
        notifyChanged();
    }

    public void unregisterDiscoverListener(OnDiscoverListener l) {
        listeners.remove(l);
    }

    private void notifyChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // getDevicesList runs once per listener, so each listener receives its own list
                // built at delivery time.
                for (OnDiscoverListener l : listeners) l.onDiscoveryChanged(getDevicesList());
            }
        });
    }
}
