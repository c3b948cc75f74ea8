/*
 * Controls playback for video rows in a list and keeps one active player view at a time. play
 * stops and clears any other row's player, then either plays the url directly or first resolves
 * BF_CLOUD and BF_YINGYIN sources to a playable url through PlayerUrlParserManager. The pending
 * lookup is held in subscription and cancelled on each new play, on stop and on release, so a late
 * result never reaches a view.
 */
package com.mineza.lib.player.textureview.manager;

import com.mineza.lib.common.Constants;
import com.mineza.lib.common.PlatformType;
import com.mineza.lib.player.manager.PlayerType;
import com.mineza.lib.player.parser.ParserConfig;
import com.mineza.lib.player.parser.PlayerURLParserType;
import com.mineza.lib.player.parser.PlayerUrlParserManager;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.textureview.control.PlayerControl;
import com.mineza.lib.player.textureview.meta.MetaData;
import com.mineza.lib.player.textureview.meta.VideoBean;
import com.mineza.lib.player.textureview.ui.VideoPlayerView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Plays one video at a time in the rows of a list: starting a video stops the one playing in
 * another row. Cloud and YingYin sources are resolved to a playable url first.
 */
public class PlayerStarter implements PlayerControl<MetaData> {

    /**
     * Set by setConfig, which must run before any play of a BF_CLOUD or BF_YINGYIN source, because
     * urlParser is only created there.
     */
    private PlayerConfig config;
    private PlayerUrlParserManager urlParser;
    /**
     * The only view this class is playing into; null before the first play and after release.
     */
    private VideoPlayerView currentPlayerView;
    /**
     * The pending url lookup; it is replaced on each resolving play.
     */
    private Subscription subscription;

    public void setConfig(PlayerConfig config) {
        this.config = config;
        urlParser = new PlayerUrlParserManager();
        urlParser.setConfig(new ParserConfig.Builder(config.context.getApplicationContext())
                .setPlatform(PlatformType.MOBILE_ANDROID)
                .build());
    }

    public void play(MetaData metaData, VideoPlayerView playerView, VideoBean video) {
        // Drops any lookup still running for an earlier play, so its url cannot reach this or
        // another view.
        cancelParse();
        // Playing again in the same view keeps it and only gets a new player instance below.
        if (currentPlayerView != null && currentPlayerView != playerView) {
            currentPlayerView.stop();
            currentPlayerView.clearPlayerInstance();
        }
        currentPlayerView = playerView;
        playerView.createNewPlayerInstance();
        // Sources of any other type play their url as given.
        if (video.playerType != PlayerType.BF_CLOUD && video.playerType != PlayerType.BF_YINGYIN) {
            playerView.setDataSource(video.url);
            return;
        }
        ParserUrlMetaData request = new ParserUrlMetaData();
        request.url = video.url;
        if (video.playerType == PlayerType.BF_CLOUD) {
            request.parserType = PlayerURLParserType.CYVETO_CLOUD;
        } else {
            request.parserType = PlayerURLParserType.CYVETO_YINGYIN;
            // Only YingYin requests carry the smCid and smSize extras.
            request.smCid = video.smCid;
            request.smSize = video.smSize;
        }
        // The lookup runs on a new thread, and its result is delivered on the main thread, where
        // the view is updated.
        subscription = urlParser.parseUrl(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(summary -> {
                    // A result with no url counts as a failure, the same as an error from the
                    // lookup.
                    if (summary != null && summary.url != null) {
                        playerView.setDataSource(summary.url);
                    } else {
                        onParseError(playerView);
                    }
                }, throwable -> onParseError(playerView));
    }

    /**
     * Errors go to the view's message listener as ERROR_GENERATE_URL_FAILED with extra 0; without
     * a listener they are dropped.
     */
    private void onParseError(VideoPlayerView playerView) {
        if (playerView.getPlayerMessageListener() != null) {
            playerView.getPlayerMessageListener().onErrorMainThread(Constants.ERROR_GENERATE_URL_FAILED, 0);
        }
    }

    private void cancelParse() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void stopPlayback() {
        // Unlike release, the view and its player instance are kept, so restart can resume in the
        // same row.
        cancelParse();
        if (currentPlayerView != null) {
            currentPlayerView.stop();
        }
    }

    @Override
    public void pause() {
        if (currentPlayerView != null) {
            currentPlayerView.pause();
        }
    }

    @Override
    public void restart() {
        if (currentPlayerView != null) {
            currentPlayerView.start();
        }
    }

    /**
     * Forgets the view after clearing it, so the next play has no earlier view to stop.
     */
    public void release() {
        cancelParse();
        if (currentPlayerView != null) {
            currentPlayerView.stop();
            currentPlayerView.clearPlayerInstance();
            currentPlayerView = null;
        }
    }
}
