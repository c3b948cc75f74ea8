// Stand-in for Cling's org.fourthline.cling.support.model.TransportState (not served): the
// AVTransport states, by their UPnP names.
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

    /** The state named by a renderer; an unknown name is CUSTOM. */
    public static TransportState valueOrCustomOf(String s) {
        for (TransportState state : values()) {
            if (state.name().equals(s)) return state;
        }
        // The unknown name is not kept, unlike Cling's CUSTOM.
        return CUSTOM;
    }
}
