/*
 * Reads the Wi-Fi connection's IPv4 address as an InetAddress.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtils {

    /**
     * The phone's IPv4 address on Wi-Fi (0.0.0.0 when not connected).
     */
    public static InetAddress getLocalInetAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        // Bytes are taken from the lowest up, because the int from the connection info holds the
        // first octet in its lowest byte.
        return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
    }
}
