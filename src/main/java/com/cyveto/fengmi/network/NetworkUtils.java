package com.cyveto.fengmi.network;

import android.content.Context;

import com.cyveto.fengmi.AppSettings;

import bf.cloud.android.utils.BFYNetworkUtil;

/**
 * Whether a player should warn before playing: on a mobile network, unless autoplay on 2G/3G is on.
 */
public class NetworkUtils {

    /**
     * The preference defaults to false, so the warning shows unless the user turned autoplay on.
     */
    public static boolean shouldWarn(Context context) {
        return BFYNetworkUtil.detectNetwork(context) == 2
                && !AppSettings.getInstance().getPreferences().getBoolean("2G.3G.network.autoplay", false);
    }
}
