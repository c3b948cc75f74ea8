package com.cyveto.fengmi.test.config;

/**
 * Hosts the app talks to, as set by the downloaded host config.
 */
public class ApiHosts {

    /**
     * A plain static field, so the last assignment is what every later reader gets.
     */
    public static class ApiConfig {
        /** The API host from the host config; null until it is read. */
        public static String apiUrl;
    }
}
