/*
 * Answers whether a network is connected by asking ScreenUtils.isNetworkConnected.
 */
package com.cyveto.fengmi.library.utils;

import android.content.Context;

/**
 * Network state.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ScreenUtils.isNetworkConnected(context);
    }
}
