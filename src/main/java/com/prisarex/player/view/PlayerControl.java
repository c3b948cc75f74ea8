/*
 * Declares what a video player view offers its callers: choosing a source, playing, pausing,
 * stopping and seeking, volume, sizing and fit, releasing and detaching, a state listener, and
 * queries of duration, position, buffering, video size and state.
 */
package com.prisarex.player.view;

import android.net.Uri;
import android.view.SurfaceView;

/**
 * A player's controls: its source, playback, volume and size.
 */
public interface PlayerControl {
    void setVideoPath(String videoPath);

    void setVideoURI(Uri videoUri);

    void start();

    void pause();

    void stop();

    void volumeUp();

    void volumeDown();

    int getMaxVolume();

    int getCurrentVolume();

    void setVideoSize(int width, int height);

    void fitToAspectRatio();

    void setFullScreen();

    void releaseResources();

    void onUiHidden();

    int getDuration();

    int getCurrentPosition();

    /**
     * The offset is in milliseconds, as msec says.
     */
    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();

    void setListener(PlayerStateListener listener);

    SurfaceView getSurfaceView();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(int volume);

    void detach();

    int getPlayerState();
}
