/*
 * Holds three network flags (Wi-Fi enabled, mobile data enabled, connected) as public fields that
 * also have getters and setters, so callers can read or write them either way; toString prints all
 * three.
 */
package com.cyveto.fengmi.event;

public class NetworkInfoEvent {

    public boolean enableWifi;
    public boolean enableMobile;
    public boolean connected;

    public boolean isEnableWifi() {
        return enableWifi;
    }

    public void setEnableWifi(boolean enableWifi) {
        this.enableWifi = enableWifi;
    }

    public boolean isEnableMobile() {
        return enableMobile;
    }

    public void setEnableMobile(boolean enableMobile) {
        this.enableMobile = enableMobile;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "NetworkInfoEvent{" +
                "enableWifi=" + enableWifi +
                ", enableMobile=" + enableMobile +
                ", connected=" + connected +
                '}';
    }
}
