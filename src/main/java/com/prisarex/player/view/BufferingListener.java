package com.prisarex.player.view;

import android.media.MediaPlayer;

/**
 * Keeps how much of a network source is buffered.
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private final VideoView view;

    BufferingListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The value is stored as given, 0 to 100. No state changes, and no listener is told.
        view.bufferPercentage = percent;
    }
}
