package com.cyveto.fengmi.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity changes and tells the listener the previous and current network kind:
 * 0 none, 1 wifi, 2 mobile data; the first broadcast after registering reports -1 as previous.
 */
public class BFNetworkReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(int prev, int current);
    }

    private final NetworkChangeListener listener;
    private int state = -1;

    public BFNetworkReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Disconnected counts as 0. A connected type other than wifi, such as ethernet, counts as
        // 2.
        int current = info == null || !info.isConnected() ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        // Only changes are reported. Because state starts at -1, the first broadcast always
        // reports.
        if (state != current) listener.onNetworkChanged(state, current);
        state = current;
    }
}
