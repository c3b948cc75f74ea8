package com.prisarex.player.event;

/**
 * Posted (EventBus 2) by the play manager when the network is found or lost.
 */
public class NetworkAvailableEvent {
    public final boolean available;

    /**
     * True when the network is found, false when it is lost.
     */
    public NetworkAvailableEvent(boolean available) {
        this.available = available;
    }
}
