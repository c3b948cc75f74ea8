package com.veltetia.upnp.event;

import org.fourthline.cling.support.model.TransportState;

/**
 * The renderer's transport state as it changes (called on a worker thread).
 */
public interface TransportListener {

    /**
     * Fires only when a poll sees a state different from the one before it.
     */
    void onTransportStateChanged(TransportState state);
}
