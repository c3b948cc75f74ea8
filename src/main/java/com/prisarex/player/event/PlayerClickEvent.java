package com.prisarex.player.event;

/**
 * Posted (EventBus 2) with the id of the view clicked.
 */
public class PlayerClickEvent {
    public final int viewId;

    /**
     * Carries only the id, so subscribers match against view ids.
     */
    public PlayerClickEvent(int viewId) {
        this.viewId = viewId;
    }
}
