package com.cyveto.fengmi.remoter.app;

import android.text.TextUtils;

import com.veltetia.upnp.model.DeviceDisplay;

import java.util.Comparator;

/**
 * Orders devices by the last dot-separated part of their host, read as an integer; hosts that are
 * empty on either side compare as equal.
 */
public class IPComparator implements Comparator<DeviceDisplay> {

    @Override
    public int compare(DeviceDisplay data0, DeviceDisplay data1) {

        int result = 0;

        String v0 = data0.getHost();
        String v1 = data1.getHost();

        if (!TextUtils.isEmpty(v0) && !TextUtils.isEmpty(v1)) {
            // Throws NumberFormatException if the text after the last dot is not an integer.
            Integer n0 = Integer.valueOf(v0.substring(v0.lastIndexOf(".") + 1));
            Integer n1 = Integer.valueOf(v1.substring(v1.lastIndexOf(".") + 1));
            if (n0 > n1) {
                result = 1;
            } else if (n0 < n1) {
                result = -1;
            }
        }

        return result;
    }
}
