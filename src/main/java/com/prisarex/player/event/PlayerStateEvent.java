package com.prisarex.player.event;

/**
 * Posted (EventBus 2) to pause the playing video, or to resume what such a pause stopped.
 */
public class PlayerStateEvent {
    public final boolean paused;

    /**
     * True pauses. False resumes only what such a pause stopped.
     */
    public PlayerStateEvent(boolean paused) {
        this.paused = paused;
    }
}
