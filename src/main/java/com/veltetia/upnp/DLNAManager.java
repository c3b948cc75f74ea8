package com.veltetia.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.jupnp.model.meta.DeviceIdentity;

import com.veltetia.upnp.extra.OnActionListener;

/**
 * Binds the app's UPnP service, hands its registry to Discovery and keeps the device the user bound.
 */
public class DLNAManager {

    /**
     * Created lazily. getInstance is synchronized, so only one instance is made.
     */
    private static DLNAManager instance;

    private Context context;
    private AndroidUpnpService upnpService;
    private Device boundDevice;
    private boolean loggerEnable;

    public static synchronized DLNAManager getInstance() {
        if (instance == null) {
            instance = new DLNAManager();
        }
        return instance;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binders that are not AndroidUpnpService are ignored.
            if (service instanceof AndroidUpnpService) {
                upnpService = (AndroidUpnpService) service;
                log("upnp service connected");
                // The registry is attached before searching, so devices found by the search reach
                // Discovery's listener.
                Discovery.get().attach(upnpService.getRegistry());
                upnpService.getControlPoint().search();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service is dropped. context stays set, so startService will not bind again
            // until stop().
            upnpService = null;
        }
    };

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    /**
     * This is static so Discovery and RendererPlayer can call it. It logs only after
     * setLoggerEnable(true).
     */
    static void log(String msg) {
        if (getInstance().loggerEnable) {
            Log.d("DLNAManager", msg);
        }
    }

    public void startService(Context context, Class<? extends AndroidUpnpServiceImpl> serviceClass) {
        // The service is bound at most once while a context is held. The application context is
        // stored, so the singleton holds no Activity.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.context.bindService(new Intent(this.context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public AndroidUpnpService getUpnpService() {
        return upnpService;
    }

    /**
     * Unbinds the service; the bound device is kept.
     */
    public void stop() {
        if (context != null) {
            try {
                context.unbindService(connection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            context = null;
        }
        upnpService = null;
    }

    /**
     * Records the device as the bound one without talking to it (the remote control talks to it
     * through its own sender).
     */
    public void bindUnreal(Device device) {
        boundDevice = device;
        log("bound " + device);
    }

    /**
     * Binds the renderer the phone casts to: RendererPlayer reads its services from the device's
     * description (on a worker thread); cb hears whether that worked. False without a device.
     */
    public boolean bind(Device device, OnActionListener cb) {
        // Only remote devices carry a description URL. Null and local devices are refused, and the
        // bound device is left unchanged.
        if (!(device instanceof RemoteDevice)) {
            return false;
        }
        // The device counts as bound before its description is read, so hasBound() is true even if
        // cb later hears false.
        boundDevice = device;
        RendererPlayer.get().connect(((RemoteDevice) device).getIdentity().getDescriptorURL(), cb);
        log("bound " + device);
        return true;
    }

    public boolean hasBound() {
        return boundDevice != null;
    }

    public void unbound() {
        // This stops polling and clears the renderer's URLs before the device is forgotten.
        RendererPlayer.get().disconnect();
        boundDevice = null;
    }

    public DeviceIdentity getBoundIdentity() {
        return boundDevice == null ? null : boundDevice.getIdentity();
    }

    public Device getBoundDevice() {
        return boundDevice;
    }

    public String getBoundIp() {
        if (boundDevice instanceof RemoteDevice) {
            return ((RemoteDevice) boundDevice).getIdentity().getDescriptorURL().getHost();
        }
        return null;
    }
}
