package com.prisarex.player.event.error;

import com.prisarex.player.model.PlayerErrorEnum;

/**
 * Posted (EventBus 2) by the player on an error or at the end of playback.
 */
public class PlayerErrorEvent {
    public final PlayerErrorEnum error;

    /**
     * Also posted at the end of playback, so an error value need not mean a failure.
     */
    public PlayerErrorEvent(PlayerErrorEnum error) {
        this.error = error;
    }
}
