package com.veltetia.airplay.model;

/**
 * What the TV app plays (action 306): duration and position in seconds.
 */
public class MediaInfo {

    /**
     * Seconds, unlike the local player's milliseconds.
     */
    public long duration;
    public long position;
}
