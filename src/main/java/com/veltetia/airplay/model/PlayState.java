package com.veltetia.airplay.model;

/**
 * Where playback stands, to resume a cast: position in seconds.
 */
public class PlayState {

    /**
     * Seconds, unlike the local player's milliseconds.
     */
    public long position;
}
