/*
 * Declares a play engine: it is given a config and a callback, then plays an episode of a video on
 * the manager's player. It reports progress through the callback, and source or definition can be
 * changed during playback.
 */
package com.prisarex.player.playengine;

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.b.PlayerConfig;
import com.prisarex.player.b.PlayerProxy;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerSourceBean;

/**
 * Finds the address of an episode and plays it on the manager's player.
 */
public interface PlayEngine {
    void setConfig(PlayerConfig config);

    void setPlayEngineCallback(PlayEngineCallback callback);

    /**
     * Takes both the episode and its video, since the address belongs to the episode within that
     * video.
     */
    void play(VideoSeriesBean series, VideoBean video);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int position);

    int getCurrentPosition();

    int getDuration();

    void setSource(PlayerSourceBean source);

    void setDefinition(PlayerDefinitionBean definition);

    /**
     * Gives the player the engine plays on.
     */
    PlayerProxy getPlayerProxy();
}
