/*
 * Turns system connectivity-change broadcasts into NetworkInfoEvent posts on the default EventBus.
 * On each CONNECTIVITY_ACTION it reads the active network from ConnectivityManager. It posts a
 * connected event flagged as Wi-Fi or mobile when that network is up, and a not-connected event
 * when the network is down or there is no active network.
 */
package com.cyveto.fengmi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyveto.fengmi.event.NetworkInfoEvent;
import com.cyveto.fengmi.lib.base.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态发生变化广播接收
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.errorMessage("-------NetworkConnectChangedReceiver----网络状态发生了变化--------->>>>>>" + (intent != null ? intent.getAction() : ""));
        /*    手机网络变化   */
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which takes the last
            // branch below.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                // A connected network of any type other than Wi-Fi or mobile, such as Ethernet,
                // posts no event at all.
                if (networkInfo.isConnected()) {
                    // 当前所连接的网络可用
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // 当前所连接的网络是wifi
                        NetworkInfoEvent event = new NetworkInfoEvent();
                        event.setConnected(true);
                        // Only the Wi-Fi flag is set here; the mobile flag is left at whatever
                        // NetworkInfoEvent starts with.
                        event.setEnableWifi(true);
                        EventBus.getDefault().post(event);

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 当前所连接的网络是移动网络
                        NetworkInfoEvent event = new NetworkInfoEvent();
                        event.setConnected(true);
                        event.setEnableMobile(true);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    // 当前所连接的网络不可用
                    NetworkInfoEvent event = new NetworkInfoEvent();
                    event.setConnected(false);
                    EventBus.getDefault().post(event);
                }
            } else {
                // 获取活动网络信息失败
                NetworkInfoEvent event = new NetworkInfoEvent();
                // Unlike the disconnected branch above, this one clears both transport flags
                // explicitly.
                event.setConnected(false);
                event.setEnableMobile(false);
                event.setEnableWifi(false);
                EventBus.getDefault().post(event);
            }
        }
    }
}
