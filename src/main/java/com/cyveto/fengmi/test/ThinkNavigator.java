package com.cyveto.fengmi.test;

import android.app.Activity;
import android.os.SystemClock;

import com.cyveto.fengmi.dlna.ShakeDetector;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.Discover;

import java.util.ArrayList;

/**
 * Shake to find a TV: while started, a shake reports the TVs discovered on the network (or none);
 * a shake within 5 s of the last one is too soon.
 */
public class ThinkNavigator implements ShakeDetector.ShakeListener {

    public interface Callback {
        void onNoDevice();

        void onDevicesFound(ArrayList<Device> devices);

        void onShakeTooSoon();
    }

    private static final long SHAKE_INTERVAL_MS = 5000;

    private final ShakeDetector detector;
    private final Callback callback;
    /**
     * Stays 0 until the first accepted shake, so the first shake is never too soon.
     */
    private long lastShake;

    public ThinkNavigator(Activity activity, Callback callback) {
        this.detector = new ShakeDetector(activity).setListener(this);
        this.callback = callback;
    }

    public void start() {
        detector.register();
    }

    public void stop() {
        detector.unregister();
    }

    @Override
    public void onShake() {
        // elapsedRealtime ignores wall-clock changes and keeps counting through sleep.
        long now = SystemClock.elapsedRealtime();
        // A rejected shake does not reset the timer. Shakes at 10 s and 13 s: the second is too
        // soon, and one at 15 s is accepted.
        if (lastShake != 0 && now - lastShake < SHAKE_INTERVAL_MS) {
            callback.onShakeTooSoon();
            return;
        }
        lastShake = now;
        ArrayList<Device> devices = Discover.getInstance().getDevicesList();
        if (devices.isEmpty()) {
            callback.onNoDevice();
        } else {
            callback.onDevicesFound(devices);
        }
    }
}
