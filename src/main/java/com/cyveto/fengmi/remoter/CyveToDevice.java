/*
 * Holds the three string values that JsonUtils reads from a device's JSON description.
 */
package com.cyveto.fengmi.remoter;

public class CyveToDevice {
    public String BFTV;
    public String port;
    public String socketport;

    @Override
    public String toString() {
        return "CyveToDevice{" +
                "BFTV='" + BFTV + '\'' +
                ", port='" + port + '\'' +
                ", socketport='" + socketport + '\'' +
                '}';
    }
}
