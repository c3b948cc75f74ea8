package com.prisarex.player.view;

import android.media.MediaPlayer;

/**
 * The player failed: both states go to error, so nothing tries to play it again.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    private final VideoView view;

    ErrorListener(VideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.playerState = VideoView.STATE_ERROR;
        view.targetState = VideoView.STATE_ERROR;
        if (view.listener != null) {
            view.listener.onStateChanged(view.playerState);
        }
        // true tells MediaPlayer the error is handled, so it does not call the completion listener
        // as well.
        return true;
    }
}
