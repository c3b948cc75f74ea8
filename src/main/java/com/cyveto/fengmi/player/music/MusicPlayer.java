/*
 * Playback contract implemented by MusicPlayerImpl: choosing a track by playlist index, play,
 * pause and seek control, state and position queries, and registration of state, progress and
 * track-change listeners.
 */
package com.cyveto.fengmi.player.music;

public interface MusicPlayer {

    void playIndex(int index);

    void release();

    void load(String dataSource);

    void togglePlayPause();

    void seekTo(int msec);

    boolean isPlaying();

    int getState();

    long getDuration();

    long getCurrentPosition();

    void setStateListener(PlayStateListener listener);

    void setProgressListener(ProgressListener listener);

    void setMusicChangeListener(MusicChangeListener listener);

    void playNext();

    void playPrevious();

    void stop();
}
