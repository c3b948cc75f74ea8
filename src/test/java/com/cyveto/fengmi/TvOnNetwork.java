package com.cyveto.fengmi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.cyveto.fengmi.dlna.AppAndroidUPnPService;
import com.veltetia.upnp.DLNAManager;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Tv;

/**
 * Test helper: plays the part of SSDP. Binds the app's UPnP service and puts the stub TV
 * (stubserver.Tv), described by its own description XML, on the service's registry.
 */
public final class TvOnNetwork {

    private TvOnNetwork() {
    }

    /** Starts the TV (reset, with this software version) without announcing it. */
    public static Tv start(String version) throws Exception {
        Tv tv = Tv.start();
        tv.reset();
        tv.version = version;
        DLNAManager manager = DLNAManager.getInstance();
        manager.unbound();
        if (manager.getUpnpService() == null) {
            Application app = RuntimeEnvironment.getApplication();
            AppAndroidUPnPService service = Robolectric.setupService(AppAndroidUPnPService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppAndroidUPnPService.class), service.onBind(null));
            manager.stop();
            manager.startService(app, AppAndroidUPnPService.class);
            ShadowLooper.idleMainLooper();
        }
        manager.getUpnpService().getRegistry().removeAllRemoteDevices();
        return tv;
    }

    /** The TV answers a search: the device built from its description joins the registry. */
    public static RemoteDevice announce() throws Exception {
        URL url = new URL(Tv.description);
        String xml;
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            xml = in.useDelimiter("\\A").next();
        }
        RemoteDevice device = new RemoteDevice(
                new RemoteDeviceIdentity(new UDN(tag(xml, "UDN").substring(5)), 1800, url, null, null),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(tag(xml, "friendlyName"), new ManufacturerDetails("Cyveto"), new ModelDetails(tag(xml, "modelName"), tag(xml, "modelDescription"))));
        DLNAManager.getInstance().getUpnpService().getRegistry().addDevice(device);
        return device;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        m.find();
        return m.group(1);
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
