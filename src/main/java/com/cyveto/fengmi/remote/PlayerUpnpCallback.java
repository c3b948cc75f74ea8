package com.cyveto.fengmi.remote;

import com.veltetia.upnp.Discovery;
import com.veltetia.upnp.UpnpCallback;

import org.fourthline.cling.model.meta.Device;

/**
 * Searches again for a TV that left the network, up to the given number of times, then closes
 * the cast screen.
 */
class PlayerUpnpCallback implements UpnpCallback {

    private final DLNAPlayerActivity activity;
    private int retries;

    PlayerUpnpCallback(DLNAPlayerActivity activity, int retries) {
        this.activity = activity;
        this.retries = retries;
    }

    @Override
    public void onDeviceRemoved(Device device) {
        // The decrement comes after the test: with retries 2, two removals search again and the
        // third finishes. Any removed device counts, not only the cast one.
        if (retries-- > 0) {
            Discovery.get().search();
        } else {
            activity.finish();
        }
    }
}
