/*
 * Plays an episode through the manager's PlayerControl and turns the player's state changes into
 * PlayEngineCallback events. play stores the episode, clears the per-play flags, picks an address,
 * makes this object the player's listener, seeks to the saved point and starts playback. Choosing
 * a source or definition stores the choice and replays the current episode from where it was, and
 * the choice stays in force for later plays. The engine owns no player: every call looks it up
 * through the manager.
 */
package com.prisarex.player.playengine.impl;

import android.text.TextUtils;

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.b.BaseManager;
import com.prisarex.player.b.PlayerConfig;
import com.prisarex.player.b.PlayerProxy;
import com.prisarex.player.model.Language;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.UrlResolverResult;
import com.prisarex.player.model.VideoDefinitionEnum;
import com.prisarex.player.playengine.PlayEngine;
import com.prisarex.player.playengine.PlayEngineCallback;
import com.prisarex.player.view.PlayerControl;
import com.prisarex.player.view.PlayerStateListener;
import com.prisarex.player.view.VideoView;

/**
 * Plays an episode on the manager's VideoView. A local episode plays its own address; otherwise
 * the address comes from the episode's resolved sources (playurl: the chosen or first source, its
 * Mandarin then Cantonese streams, the chosen definition or the first one it has, Blu-ray first),
 * and the episode's own address when none resolves. Errors: 0 no address, 4 the player failed.
 */
public class LocalPlayEngine implements PlayEngine, PlayerStateListener {
    private final BaseManager manager;
    /**
     * When false, play uses series.url directly and never looks at playurl.
     */
    private final boolean resolveUrl;
    private PlayerConfig config;
    private PlayEngineCallback callback;
    private VideoSeriesBean series;
    private VideoBean video;
    /**
     * A null source or definition means there is no preference, and resolve takes the first match
     * it finds.
     */
    private String source;
    private String definition;
    /**
     * started becomes true on the first PLAYING state of a play, and failed on the first error.
     * play resets both, so each play reports these events at most once.
     */
    private boolean started;
    private boolean failed;

    public LocalPlayEngine(BaseManager manager, boolean resolveUrl) {
        this.manager = manager;
        this.resolveUrl = resolveUrl;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void setPlayEngineCallback(PlayEngineCallback callback) {
        this.callback = callback;
    }

    /**
     * The player is looked up on every call, so the engine always follows whichever player the
     * manager currently holds.
     */
    private PlayerControl player() {
        return manager.getPlayer().getPlayer();
    }

    @Override
    public void play(VideoSeriesBean series, VideoBean video) {
        this.series = series;
        this.video = video;
        started = false;
        failed = false;
        String url = resolveUrl ? resolve(series) : series.url;
        // With no address, the error is reported before the listener is set or the player is
        // touched.
        if (TextUtils.isEmpty(url)) {
            callback.onPlayerError(0);
            return;
        }
        PlayerControl player = player();
        // The listener is set before the path, so states raised while loading reach
        // onStateChanged.
        player.setListener(this);
        player.setVideoPath(url);
        // A point of 0 or less plays from the start.
        if (series.point > 0) {
            player.seekTo(series.point);
        }
        player.start();
    }

    private String resolve(VideoSeriesBean series) {
        if (series.playurl != null) {
            for (UrlResolverResult result : series.playurl) {
                // With a chosen source, results from other sources are skipped. If the chosen
                // source has no usable stream, the fallback is series.url, not another source.
                if (source != null && !source.equals(result.source)) {
                    continue;
                }
                String url = result.playUrl == null ? null : stream(result.playUrl.guoyu);
                if (url == null && result.playUrl != null) {
                    url = stream(result.playUrl.yueyu);
                }
                if (url != null) {
                    // Reports which result supplied the address before play goes on to use it.
                    callback.onUrlResolved(result);
                    return url;
                }
            }
        }
        return series.url;
    }

    private String stream(Language language) {
        if (language == null) {
            return null;
        }
        String first = null;
        // Definitions are scanned in the enum's declaration order. For example, with definition
        // "HD" and a language holding only Bluray and SD lists, no HD match is found, so the first
        // non-empty list in order, Bluray, gives the address. With no definition set, that first
        // non-empty list is returned as soon as it is reached.
        for (VideoDefinitionEnum def : VideoDefinitionEnum.values()) {
            String[] urls = null;
            switch (def) {
                case Bluray: urls = language.Bluray; break;
                case Ultraclear: urls = language.Ultraclear; break;
                case HD: urls = language.HD; break;
                case SD: urls = language.SD; break;
                case Smooth: urls = language.Smooth; break;
            }
            if (urls != null && urls.length > 0 && (definition == null || definition.equals(def.name()))) {
                return urls[0];
            }
            if (urls != null && urls.length > 0 && first == null) {
                first = urls[0];
            }
        }
        return first;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case VideoView.STATE_PREPARING:
                callback.onBufferingStarted();
                break;
            case VideoView.STATE_PLAYING:
                // PLAYING can arrive many times, for example after each pause. The started flag
                // sends the buffering-ended and playback-started events only once per play, while
                // the state change itself is forwarded every time.
                if (!started) {
                    started = true;
                    callback.onBufferingEnded();
                    callback.onPlaybackStarted();
                }
                callback.onPlayerStateChanged(state);
                break;
            case VideoView.STATE_PAUSED:
                callback.onPlayerStateChanged(state);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                callback.onSeriesCompleted();
                break;
            case VideoView.STATE_ERROR:
                // Repeated error states from the player produce one error callback per play.
                if (!failed) {
                    failed = true;
                    callback.onPlayerError(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        player().start();
    }

    @Override
    public void pause() {
        player().pause();
    }

    @Override
    public void stop() {
        // The listener is cleared first, so states raised while stopping are not forwarded to the
        // callback.
        player().setListener(null);
        player().stop();
    }

    @Override
    public void reset() {
        // With no episode stored, replay does nothing until play is called again.
        series = null;
    }

    @Override
    public void release() {
        player().releaseResources();
    }

    @Override
    public void seekTo(int position) {
        player().seekTo(position);
    }

    @Override
    public int getCurrentPosition() {
        return player().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player().getDuration();
    }

    @Override
    public void setSource(PlayerSourceBean source) {
        this.source = source.source;
        replay();
    }

    @Override
    public void setDefinition(PlayerDefinitionBean definition) {
        this.definition = definition.definition;
        replay();
    }

    /** Plays the episode again with the chosen source or definition, from where it was. */
    private void replay() {
        if (series != null) {
            // The current position is kept only once playback has started, because before that the
            // saved point is still the right place to resume. For example, while playing at
            // 120000, picking a definition stores 120000 as the point, and play seeks back to it.
            series.point = started ? getCurrentPosition() : series.point;
            play(series, video);
        }
    }

    @Override
    public PlayerProxy getPlayerProxy() {
        return manager.getPlayer();
    }
}
