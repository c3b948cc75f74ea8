package com.cyveto.protocol.model;

/**
 * A TV found on the local network: its name and address.
 */
public class Device {
    /**
     * Plain fields; both are null until assigned.
     */
    public String name;
    public String ip;
}
