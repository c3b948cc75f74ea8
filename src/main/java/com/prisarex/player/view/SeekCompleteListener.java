/*
 * When a seek finishes, logs the view's current position through Logger.d; neither the player nor
 * the view's state is changed.
 */
package com.prisarex.player.view;

import android.media.MediaPlayer;

import com.prisarex.player.utils.Logger;

/**
 * Logs the end of a seek.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private final VideoView view;

    SeekCompleteListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.d("#-----VideoView------seekComplete---------->" + view.getCurrentPosition());
    }
}
