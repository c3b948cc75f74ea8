package com.prisarex.player.view;

/**
 * Told each state the player moves to (VideoView.STATE_*).
 */
public interface PlayerStateListener {
    /**
     * Also told STATE_ERROR and STATE_PLAYBACK_COMPLETED by the player's error and completion
     * listeners.
     */
    void onStateChanged(int state);
}
