package com.cyveto.fengmi.cloudplayer.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity changes for the player controllers: tells the listener 0 (no network), 1 (Wi-Fi) or
 * 2 (mobile).
 */
class BFYNetworkReceiver extends BroadcastReceiver {

    private static BFYNetworkReceiver instance;
    private NetworkListener listener;

    static synchronized BFYNetworkReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new BFYNetworkReceiver();
        }
        return instance;
    }

    void setNetworkListener(NetworkListener listener) {
        this.listener = listener;
    }

    void release() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onNetworkChanged(0);
        } else {
            listener.onNetworkChanged(info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
        }
    }
}
