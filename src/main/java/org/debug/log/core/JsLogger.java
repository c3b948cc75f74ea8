package org.debug.log.core;

import android.util.Log;

/**
 * Log of the messages web pages send through their JavaScript interfaces.
 */
public class JsLogger {
    /**
     * Grows until reset(); both methods lock the class, so an append never interleaves with a
     * reset.
     */
    private static final StringBuilder LOG = new StringBuilder();

    public static synchronized void log(String message) {
        Log.d("JsLogger", message);
        LOG.append(message).append('\n');
    }

    public static synchronized void reset() {
        LOG.setLength(0);
    }
}
