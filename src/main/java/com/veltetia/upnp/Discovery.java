/*
 * Mirrors the remote devices of a UPnP registry in a locked list that callers read as copies.
 * attach hooks the inner listener, and any outside listener, into the registry and replays devices
 * already known. The registry then keeps the list current through add and remove events. A Wi-Fi
 * receiver starts a new control-point search whenever the network reports connected.
 */
package com.veltetia.upnp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.veltetia.upnp.model.CDevice;
import com.veltetia.upnp.model.DeviceDisplay;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;

/**
 * Keeps the list of devices found in the UPnP registry, searches again when Wi-Fi connects, and
 * passes registry events on to one outside listener.
 */
public class Discovery {

    private static final Discovery instance = new Discovery();

    /**
     * Null until attach. Before that, listener changes are only stored and removeAll only clears
     * the list.
     */
    private Registry registry;
    private DefaultRegistryListener outListener;
    private final ArrayList<DeviceDisplay> list = new ArrayList<>();

    public static Discovery get() {
        return instance;
    }

    private final DefaultRegistryListener listener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            DeviceDisplay display = new DeviceDisplay(new CDevice(device));
            // The host comes from the device's descriptor URL and is set only when a device is
            // added.
            display.setHost(device.getIdentity().getDescriptorURL().getHost());
            synchronized (list) {
                // contains relies on DeviceDisplay.equals, so a device reported twice is kept once
                // as far as equals treats the two wrappers alike.
                if (!list.contains(display)) {
                    list.add(display);
                }
            }
            DLNAManager.log("device added " + display);
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            synchronized (list) {
                // Removal builds a fresh wrapper and depends on DeviceDisplay.equals matching it
                // to the stored one.
                list.remove(new DeviceDisplay(new CDevice(device)));
            }
            UpnpController.getInstance().deviceRemoved(device);
        }
    };

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only connected events start a search. Disconnects and in-progress states are
            // ignored.
            if (info != null && info.isConnected()) {
                search();
            }
        }
    };

    void attach(Registry registry) {
        this.registry = registry;
        registry.addListener(listener);
        // A listener given before attach is stored and hooked up here.
        if (outListener != null) {
            registry.addListener(outListener);
        }
        // Replays devices the registry already holds, so the list also includes devices found
        // before attach.
        for (RemoteDevice device : registry.getRemoteDevices()) {
            listener.remoteDeviceAdded(registry, device);
        }
    }

    /**
     * Replaces the outside listener; null removes it.
     */
    public void addDefaultRegistryListener(DefaultRegistryListener l) {
        if (registry != null) {
            // The old outside listener is taken off before the new one is added, so only one
            // outside listener is ever registered.
            registry.removeListener(outListener);
            if (l != null) {
                registry.addListener(l);
            }
        }
        outListener = l;
    }

    public void search() {
        AndroidUpnpService service = DLNAManager.getInstance().getUpnpService();
        // Before the UPnP service is bound, search does nothing.
        if (service != null) {
            service.getControlPoint().search();
        }
    }

    public void searchAll() {
        search();
    }

    public void removeAll() {
        if (registry != null) {
            registry.removeAllRemoteDevices();
        }
        synchronized (list) {
            list.clear();
        }
    }

    public ArrayList<DeviceDisplay> getList() {
        synchronized (list) {
            // Returns a copy made under the lock, so callers can iterate without holding the lock
            // or seeing later changes.
            return new ArrayList<>(list);
        }
    }

    public void registerWiFiReceiver(Context context) {
        // The application context keeps the registration independent of the caller's lifetime.
        context.getApplicationContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public void unregisterWiFiReceiver(Context context) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Swallowing it means a second call simply does nothing.
            context.getApplicationContext().unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
