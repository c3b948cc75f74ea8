package com.cyveto.fengmi.library.net.fengmi;

/**
 * Status codes handed to a NetManager Listener.
 */
public class OHStatus {
    /**
     * Equals the HTTP success code; a failure status may be any other value.
     */
    public static final int OK = 200;
}
