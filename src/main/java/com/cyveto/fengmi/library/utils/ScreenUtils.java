package com.cyveto.fengmi.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device and screen helpers.
 */
public class ScreenUtils {

    /** The phone's name as the TV shows it, e.g. "Xiaomi MI 6". */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The phone as the TV's bind record describes it: model and Android version. */
    public static String getDeviceInfo() {
        return getDeviceName() + " Android " + Build.VERSION.RELEASE;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** What to tell the user when there is no network. */
    public static String getNetworkHint(Context context) {
        return "网络不可用，请连接WiFi后重试";
    }
}
