/*
 * Thin wrappers that hand the context to NetworkUtils and return its answer unchanged: whether a
 * connection is up, and whether it is Wi-Fi or mobile.
 */
package com.cyveto.lib.utils;

import android.content.Context;

import com.mineza.lib.common.utils.NetworkUtils;

/**
 * The active connection's state, through NetworkUtils.
 */
public class NetworkStateUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnect(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils.isNetWorkTypeWifi(context);
    }

    public static boolean isMobile(Context context) {
        return NetworkUtils.isNetWorkTypeMobile(context);
    }
}
