/*
 * Marks the VideoView as completed when its MediaPlayer reaches the end, and tells the view's
 * listener.
 */
package com.prisarex.player.view;

import android.media.MediaPlayer;

/**
 * The source has played to its end.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final VideoView view;

    CompletionListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.playerState = VideoView.STATE_PLAYBACK_COMPLETED;
        // Setting the target state too makes current and wanted state agree, so nothing tries to
        // resume playback.
        view.targetState = VideoView.STATE_PLAYBACK_COMPLETED;
        // The listener is optional, so completion is still recorded when none is set.
        if (view.listener != null) {
            view.listener.onStateChanged(view.playerState);
        }
    }
}
