package com.mineza.lib.webcom;

/**
 * Process-wide video-call signalling manager.
 */
public class WebcomManager {

    private static WebcomManager instance;

    public static synchronized WebcomManager getInstance() {
        if (instance == null) {
            instance = new WebcomManager();
        }
        return instance;
    }
}
