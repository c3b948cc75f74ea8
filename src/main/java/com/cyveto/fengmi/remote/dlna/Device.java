/*
 * Holds a discovered TV's display name and IP address. Equality and hashing use the IP alone, so
 * two entries with the same IP but different names count as the same device.
 */
package com.cyveto.fengmi.remote.dlna;

/**
 * A TV on the network, by name and IP address.
 */
public class Device {

    private final String name;
    private final String ip;

    public Device(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && ip.equals(((Device) o).ip);
    }

    @Override
    public int hashCode() {
        return ip.hashCode();
    }

    @Override
    public String toString() {
        return name + " (" + ip + ")";
    }
}
