package com.cyveto.fengmi.player.video;

/**
 * What the url loader, the controller bar and the cast controller ask of the screen that plays a
 * video: start the resolved url, show a failure, seek and read the playback state.
 */
public interface VideoControl {

    void startPlayback(String url);

    void showError(String msg);

    /**
     * Position in milliseconds, since the seek bar's progress is passed straight in.
     */
    void seekTo(long position);

    boolean isPlaying();

    boolean isInPlaybackState();

    long getCurrentPosition();

    long getDuration();
}
