package com.veltetia.airplay;

/**
 * Sends one text message to the TV.
 */
public interface MessageSender {

    /**
     * One JSON text per call; AirPlayManager drops it when the link is closed.
     */
    void send(String message);
}
