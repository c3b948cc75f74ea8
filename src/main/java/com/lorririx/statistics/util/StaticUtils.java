/*
 * Two static helpers: whether the device has a connected active network, and a string map turned
 * into JSON text.
 */
package com.lorririx.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.HashMap;

public class StaticUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String hashMapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
