package com.prisarex.player.event;

/**
 * Posted (EventBus 2) each second while a video plays, with its position in milliseconds.
 */
public class PlaybackTimeEvent {
    /**
     * Taken from an int position, so the value always fits in an int.
     */
    public final long time;

    public PlaybackTimeEvent(long time) {
        this.time = time;
    }
}
