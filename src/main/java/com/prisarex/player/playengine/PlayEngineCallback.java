/*
 * Declares the reports an engine sends back while it plays. They cover loading the video and
 * episode, the available sources, definitions and resolved addresses, play state, progress,
 * duration and buffering, seeks, the end of an episode, and errors.
 */
package com.prisarex.player.playengine;

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.UrlResolverResult;

import java.util.List;

/**
 * What a play engine reports to its play manager while it resolves and plays an episode.
 */
public interface PlayEngineCallback {
    void onVideoLoaded(VideoBean video);

    void onVideoChanged(VideoBean video);

    void onSeriesChanged(VideoSeriesBean series);

    void onSourcesLoaded(List<PlayerSourceBean> sources);

    void onSourceChanged(PlayerSourceBean source);

    /**
     * currentNetType comes with the definitions, so the manager can pick one for the current
     * network.
     */
    void onDefinitionsChanged(List<PlayerDefinitionBean> definitions, String currentNetType);

    /**
     * Reports every resolved address at once; onUrlResolved reports the one chosen to play.
     */
    void onUrlsResolved(List<UrlResolverResult> results);

    void onUrlResolved(UrlResolverResult result);

    void onPlayEngineIdle();

    void onPlaybackStarted();

    void onPlayerStateChanged(int playState);

    void onProgressChanged(int progress, int duration);

    void onDurationChanged(int duration);

    void updateBuffer(int position, int duration);

    void setBuffering(boolean visible);

    void onBufferStart();

    void onBufferingStarted();

    void onBufferingEnded();

    void onSeekComplete(int position);

    void onSeriesCompleted();

    /**
     * Gives only an integer code; the manager decides whether to retry or report it.
     */
    void onPlayerError(int errorCode);
}
