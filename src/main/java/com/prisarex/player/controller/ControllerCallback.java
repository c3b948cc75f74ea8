/*
 * Declares the play manager's commands: what to play (media, episode, source, definition), how
 * playback runs (start, pause, seek, volume, speed) and the screen's life-cycle steps. It also
 * takes the PlayController to notify and the PlayerController it hosts.
 */
package com.prisarex.player.controller;

import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.model.IMedia;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerSourceBean;

/**
 * What a player's controls and its host ask of the play manager.
 */
public interface ControllerCallback {
    /**
     * Registers the PlayController that receives episode, state and address changes.
     */
    void setPlayerCallback(PlayController playController);

    void setPlayerController(PlayerController playerController);

    void setMedia(IMedia media);

    void playMedia(IMedia media);

    void replayMedia();

    IMedia getMedia();

    void start();

    void togglePlayPause();

    void pausePlayback();

    void resumePlayback();

    void seekTo(int position);

    void selectSeries(VideoSeriesBean series);

    void onNextSeries();

    void onPreviousSeries();

    void restoreSeries();

    void setPlayerSource(PlayerSourceBean source);

    void switchDefinition(PlayerDefinitionBean definition);

    /**
     * Takes the error code and the position, so playback can start again where it failed.
     */
    void restartPlayer(int errorCode, int position);

    int getCurrentPosition();

    int getDuration();

    void setVolume(int volume);

    void setSpeed(int speed);

    void resumeView();

    void onResume();

    void onRestart();

    void onPause();

    void release();
}
