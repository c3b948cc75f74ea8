package com.mineza.lib.player.textureview;

/**
 * Messages the list player sends to a row's player view about what it is doing with it.
 */
public enum PlayerMessageState {
    /**
     * A new player is being set up for the view; the stream is being resolved.
     */
    SETTING_NEW_PLAYER
}
