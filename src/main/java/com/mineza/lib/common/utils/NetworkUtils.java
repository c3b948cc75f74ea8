/*
 * Static checks on the active network. Each one reads it fresh from the connectivity service and
 * answers false when there is no service or no active network.
 */
package com.mineza.lib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the active network connection.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Connected and of this type: a Wi-Fi connection makes the Wi-Fi check true while the mobile
     * and ethernet checks stay false.
     */
    private static boolean isConnectedType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Any connected type counts here.
        return info != null && info.isConnected();
    }

    public static boolean isNetWorkTypeWifi(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isNetWorkTypeMobile(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernetConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_ETHERNET);
    }
}
