package com.cyveto.fengmi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.cyveto.fengmi.dlna.AppAndroidUPnPService;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Tv;

/**
 * Test helper: binds the app's UPnP service with an empty registry and puts the stub TV
 * (stubserver.Tv) on the network, where the app's own SSDP searches find it.
 */
public final class TvOnNetwork {

    private TvOnNetwork() {
    }

    /** Starts the TV (reset, with this software version) on the network; the registry knows no device yet. */
    public static Tv start(String version) throws Exception {
        Tv tv = Tv.start();
        tv.reset();
        tv.onNetwork = false; // until the registry is emptied: binding the service searches
        tv.version = version;
        DLNAManager manager = DLNAManager.getInstance();
        // Drops any binding an earlier test left behind.
        manager.unbound();
        // The service is bound only once per process; later calls reuse it.
        if (manager.getUpnpService() == null) {
            Application app = RuntimeEnvironment.getApplication();
            AppAndroidUPnPService service = Robolectric.setupService(AppAndroidUPnPService.class);
            // Robolectric binds no real services; this hands bindService the binder of a service
            // built here.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppAndroidUPnPService.class), service.onBind(null));
            manager.stop();
            manager.startService(app, AppAndroidUPnPService.class);
            // Delivers the service-connected callback, which is posted to the main looper.
            ShadowLooper.idleMainLooper();
        }
        // Devices found by earlier tests are removed, so the next search can only find this TV.
        manager.getUpnpService().getRegistry().removeAllRemoteDevices();
        // Only now does the TV answer searches, so answers to the bind-time search can't refill
        // the registry.
        tv.onNetwork = true;
        return tv;
    }

    /** The app's discovery searches the network; returns the TV once it has answered. */
    public static RemoteDevice find() throws Exception {
        Discovery.get().search();
        Registry registry = DLNAManager.getInstance().getUpnpService().getRegistry();
        assertTrue(await(() -> !registry.getRemoteDevices().isEmpty()));
        // The registry was emptied in start, so the first device is the TV.
        return registry.getRemoteDevices().iterator().next();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Returns the result instead of asserting; callers decide whether a timeout fails.
        return condition.getAsBoolean();
    }
}
