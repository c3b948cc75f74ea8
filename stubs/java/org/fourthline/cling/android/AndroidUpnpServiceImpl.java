// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceImpl (not served): an Android
// Service whose binder is the AndroidUpnpService (registry + control point, which searches over UDP).
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

    protected Binder binder = new Binder();
    protected Registry registry;
    protected ControlPoint controlPoint;

    @Override
    public void onCreate() {
        super.onCreate();
        registry = new Registry();
        controlPoint = new ControlPoint(registry);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // This stub only forgets the remote devices it found, while Cling's service shuts down its
        // whole UPnP stack when destroyed.
        if (registry != null) registry.removeAllRemoteDevices();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
