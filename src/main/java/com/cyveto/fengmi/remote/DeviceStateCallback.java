/*
 * Compares each removal report with the one device it was made for. On a match, it posts a toast
 * and the activity's finish to the UI thread.
 */
package com.cyveto.fengmi.remote;

import com.veltetia.upnp.UpnpCallback;
import com.veltetia.widget.Toast;

import org.fourthline.cling.model.meta.Device;

/**
 * Closes the cast screen when the TV it casts to leaves the network.
 */
class DeviceStateCallback implements UpnpCallback {

    private final DLNAPlayerActivity activity;
    private final Device device;

    DeviceStateCallback(DLNAPlayerActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onDeviceRemoved(Device removed) {
        // With a null device nothing ever matches, so the screen stays open.
        if (device == null || !device.equals(removed)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.show("设备已断开");
                activity.finish();
            }
        });
    }
}
