package com.prisarex.player.view;

import android.media.MediaPlayer;

/**
 * The source is ready: note its size, go to a pending position and start if asked to.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoView view;

    PreparedListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.playerState = VideoView.STATE_PREPARED;
        // The listener hears PREPARED before the size is read and before the pending seek and
        // start run.
        if (view.listener != null) {
            view.listener.onStateChanged(view.playerState);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // A position asked for before the source was ready; 0 means none.
        if (view.seekWhenPrepared != 0) {
            view.seekTo(view.seekWhenPrepared);
        }
        // Starts only if play was asked for while the source was preparing.
        if (view.targetState == VideoView.STATE_PLAYING) {
            view.start();
        }
    }
}
