package com.prisarex.player.view;

import android.view.SurfaceHolder;

/**
 * The surface comes and goes: a source waiting for it opens once it exists, and the player is let
 * go with it.
 */
class SurfaceStateCallback implements SurfaceHolder.Callback {
    private final VideoView view;

    SurfaceStateCallback(VideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before openVideo, which opens the source onto this surface.
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change resumes playback only when a player exists and play was asked for.
        if (view.mediaPlayer != null && view.targetState == VideoView.STATE_PLAYING) {
            view.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before release, so a later openVideo sees no surface.
        view.surfaceHolder = null;
        view.releaseResources();
    }
}
