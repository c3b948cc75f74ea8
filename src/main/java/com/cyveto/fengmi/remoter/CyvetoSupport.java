/*
 * Reads the JSON a TV puts in its UPnP model description and answers from it: whether it is a
 * Cyveto TV, which version it runs and which WebSocket port it gives. Every call parses the
 * description again; nothing is cached.
 */
package com.cyveto.fengmi.remoter;

import android.text.TextUtils;
import android.util.Log;

import org.fourthline.cling.model.meta.Device;

/**
 * Recognises Cyveto TVs: their UPnP description carries, as model description, JSON like
 * {"BFTV":version,"port":..,"socketport":..} (see CyveToDevice).
 */
public class CyvetoSupport {

    private static boolean debug;

    public static void debug(boolean enable) {
        debug = enable;
    }

    private static CyveToDevice getCyveToDevice(Device device) {
        String json = null;
        // A missing device, details or model details leaves json null, and that null is handed to
        // the parser as it is.
        if (device != null && device.getDetails() != null && device.getDetails().getModelDetails() != null) {
            json = device.getDetails().getModelDetails().getModelDescription();
        }
        CyveToDevice cyveToDevice = new JsonUtils().getCyveToDevice(json);
        if (debug) {
            Log.d("CyvetoSupport", device + " -> " + cyveToDevice);
        }
        return cyveToDevice;
    }

    public static boolean isCyvetoTV(Device device) {
        CyveToDevice cyveToDevice = getCyveToDevice(device);
        // A device counts only when the parsed object exists and its BFTV field is non-empty.
        return cyveToDevice != null && !TextUtils.isEmpty(cyveToDevice.BFTV);
    }

    public static CyvetoTvVersion getTvVersion(Device device) {
        CyveToDevice cyveToDevice = getCyveToDevice(device);
        return new CyvetoTvVersion(cyveToDevice != null ? cyveToDevice.BFTV : null);
    }

    /**
     * The WebSocket port the TV advertises, or null.
     */
    public static String getCyvetoDeviceWebSocketPort(Device device) {
        CyveToDevice cyveToDevice = getCyveToDevice(device);
        return cyveToDevice != null ? cyveToDevice.socketport : null;
    }

    public static class CyvetoTvVersion {
        private final String version;

        CyvetoTvVersion(String version) {
            this.version = version;
        }

        public boolean is_3_1() {
            // Matches by prefix, so "3.1" and "3.10" both pass, while a null version fails.
            return version != null && version.startsWith("3.1");
        }
    }
}
