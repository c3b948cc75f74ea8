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
    public int compare(DeviceDisplay lhs, DeviceDisplay rhs) {

        int result = 0;

        String lhsHost = lhs.getHost();
        String rhsHost = rhs.getHost();

        if (!TextUtils.isEmpty(lhsHost) && !TextUtils.isEmpty(rhsHost)) {
            // Throws NumberFormatException if the text after the last dot is not an integer.
            Integer lhsLast = Integer.valueOf(lhsHost.substring(lhsHost.lastIndexOf(".") + 1));
            Integer rhsLast = Integer.valueOf(rhsHost.substring(rhsHost.lastIndexOf(".") + 1));
            if (lhsLast > rhsLast) {
                result = 1;
            } else if (lhsLast < rhsLast) {
                result = -1;
            }
        }

        return result;
    }
}
