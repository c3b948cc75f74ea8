/*
 * Logs each info notice from the MediaPlayer together with the view's current player state;
 * playback and state stay untouched.
 */
package com.prisarex.player.view;

import android.media.MediaPlayer;

import com.prisarex.player.utils.Logger;

/**
 * Logs the player's notices; none changes the state.
 */
class InfoListener implements MediaPlayer.OnInfoListener {
    private final VideoView view;

    InfoListener(VideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.d("#-----VideoView------onInfo---------->" + what + " state " + view.playerState);
        // False reports the notice as not handled.
        return false;
    }
}
