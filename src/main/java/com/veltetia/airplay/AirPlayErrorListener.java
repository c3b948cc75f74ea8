package com.veltetia.airplay;

/**
 * Told when the TV link fails (on the main thread).
 */
public interface AirPlayErrorListener {

    /**
     * e is the WebSocket client's exception, delivered on the main thread.
     */
    void onError(Exception e);
}
