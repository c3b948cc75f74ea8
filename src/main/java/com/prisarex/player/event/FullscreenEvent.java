package com.prisarex.player.event;

/**
 * Posted (EventBus 2) by the player when it enters or leaves full screen itself.
 */
public class FullscreenEvent {
    public final boolean fullscreen;

    /**
     * True when entering full screen, false when leaving it.
     */
    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
