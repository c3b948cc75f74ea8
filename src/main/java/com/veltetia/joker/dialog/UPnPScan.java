/*
 * Drives a ScanViewer through one UPnP search. scan fills the viewer with the devices Discovery
 * already holds and arms a finish timer; when the UPnP service is bound, it also registers a
 * registry listener and starts a control-point search. quit cancels the timer and detaches the
 * listener. Registry callbacks reach the viewer through a main-looper handler, and the optional
 * filter limits both the starting list and added devices.
 */
package com.veltetia.joker.dialog;

import android.os.Handler;
import android.os.Looper;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;
import com.veltetia.upnp.extra.Filter;
import com.veltetia.upnp.model.CDevice;
import com.veltetia.upnp.model.DeviceDisplay;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;

/**
 * Scans for UPnP devices for a ScanViewer: shows the devices already known, adds and removes the
 * ones the registry reports (those the filter passes), and ends after SCAN_TIME ms.
 */
public class UPnPScan implements Scan {

    /**
     * The viewer is told the scan finished 10 s after the most recent scan call.
     */
    private static final long SCAN_TIME = 10000;

    private final ScanViewer viewer;
    private Filter filter;
    private Registry registry;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UPnPScan(ScanViewer viewer) {
        this.viewer = viewer;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    private final DefaultRegistryListener listener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, final RemoteDevice device) {
            // Filtered-out devices never reach the viewer; removals below are not filtered, so the
            // viewer must tolerate removing a device it never listed.
            if (filter != null && !filter.check(device)) {
                return;
            }
            final DeviceDisplay display = new DeviceDisplay(new CDevice(device));
            // Stores the host part of the device's description URL on the display.
            display.setHost(device.getIdentity().getDescriptorURL().getHost());
            // Posted to the main looper because the viewer updates views and the registry callback
            // need not run on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewer.deviceAdded(display);
                }
            });
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            final DeviceDisplay display = new DeviceDisplay(new CDevice(device));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewer.deviceRemoved(display);
                }
            });
        }
    };

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through the handler; an empty viewer at this point is
            // reported as an error.
            viewer.onFinished();
            if (viewer.isEmpty()) {
                viewer.onError();
            }
        }
    };

    @Override
    public void scan() {
        viewer.onScanning();
        ArrayList<DeviceDisplay> found = new ArrayList<>();
        for (DeviceDisplay display : Discovery.get().getList()) {
            if (filter == null || filter.check(display.getOriginDevice())) {
                found.add(display);
            }
        }
        viewer.onShowList(found);
        AndroidUpnpService service = DLNAManager.getInstance().getUpnpService();
        // Without a bound service only the starting list is shown, and the timer still ends the
        // scan.
        if (service != null) {
            registry = service.getRegistry();
            registry.addListener(listener);
            service.getControlPoint().search();
        }
        // Removing first restarts the timer: a scan at 0 s and another at 4 s finish once, at 14
        // s.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, SCAN_TIME);
    }

    @Override
    public void quit() {
        handler.removeCallbacks(finish);
        if (registry != null) {
            registry.removeListener(listener);
            // Nulled so a second quit does nothing; scan sets it again.
            registry = null;
        }
    }
}
