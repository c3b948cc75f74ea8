package com.prisarex.player.event;

/**
 * Posted (EventBus 2) to show or hide the danmaku over the video.
 */
public class PlayerViewEvent {
    public final boolean visible;

    /**
     * True shows the danmaku, false hides it.
     */
    public PlayerViewEvent(boolean visible) {
        this.visible = visible;
    }
}
