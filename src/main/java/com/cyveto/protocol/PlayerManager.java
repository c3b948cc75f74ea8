package com.cyveto.protocol;

/**
 * The connected TV's player; its state is null until a TV reports one.
 */
public class PlayerManager {
    private PlayerState playerState;

    public PlayerState getPlayerState() {
        // May be null; check before reading started or video.
        return playerState;
    }
}
