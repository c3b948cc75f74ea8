package com.prisarex.player.controller;

import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.UrlResolverResult;

/**
 * What the play manager tells the screen that hosts it: the episode, the play state and the address
 * it plays.
 */
public interface PlayController {
    void onSeriesChanged(VideoSeriesBean series);

    void onSeriesIndexChanged(int videoIndex, int seriesIndex);

    void onPlayStateChanged(int state);

    void onBufferStart();

    void onSourceChanged(PlayerSourceBean source);

    void onPlaybackStarted();

    void onUrlResolved(UrlResolverResult result);
}
