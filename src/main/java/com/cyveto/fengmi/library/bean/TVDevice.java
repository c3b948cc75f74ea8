/*
 * Holds a device's MAC address and client id behind getters and setters; toString prints both,
 * quoted, for logging.
 */
package com.cyveto.fengmi.library.bean;

public class TVDevice {
    private String mac;
    private String client_id;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getMac() {
        return mac;
    }

    public String getClient_id() {
        return client_id;
    }

    @Override
    public String toString() {
        return "TVDevice{" +
                "mac='" + mac + '\'' +
                ", client_id='" + client_id + '\'' +
                '}';
    }
}
