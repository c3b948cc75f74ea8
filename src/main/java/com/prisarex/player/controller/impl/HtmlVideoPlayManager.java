/*
 * Drives a video player fed from an HTML URL. setPlayParams builds the view tree, a
 * MediaPlayerEngine and a PlayerWrapper UI; most other methods dereference playerView, which is
 * assigned only there, so it must run first. Control calls go to both the wrapper and the engine,
 * and engine callbacks return through the PlaybackCallback methods to update loading, progress and
 * state. currentState mirrors the engine state for the PlayStateListener, while playState is the
 * UI state given to updateState.
 */
package com.prisarex.player.controller.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.bean.player.DataSource;
import com.cyveto.fengmi.library.bean.player.Definition;
import com.prisarex.player.controller.PlayEventListener;
import com.prisarex.player.controller.PlayStateListener;
import com.prisarex.player.controller.VideoPlayController;
import com.prisarex.player.core.BasePlayManager;
import com.prisarex.player.core.PlayParams;
import com.prisarex.player.engine.PlaybackCallback;
import com.prisarex.player.engine.media.MediaPlayerEngine;
import com.prisarex.player.helper.NetworkMonitor;
import com.prisarex.player.helper.PlayerLayoutManager;
import com.prisarex.player.helper.PlayerWrapper;
import com.prisarex.player.model.Media;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.utils.ModelConvertUtils;
import com.prisarex.player.utils.Logger;

import org.util.debug.log.LogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放管理
 * <p>
 */
public class HtmlVideoPlayManager extends BasePlayManager implements VideoPlayController, PlaybackCallback, NetworkMonitor.Callback {
    public static final String CLASS_NAME = HtmlVideoPlayManager.class.getSimpleName();

    /**
     * The what code of the delayed message queued by scheduleMessage and removed by
     * cancelScheduledMessage.
     */
    private static final int MSG_HIDE_CONTROLS = 1;

    private PlayerWrapper playerView;

    private PlayerLayoutManager containerManager;

    public HtmlVideoPlayManager(Context context) {
        this.context = context;
    }

    /**
     * 设置当前播放数据源
     *
     * @param params
     */
    @Override
    public synchronized void setPlayParams(PlayParams params) {
        super.setPlayParams(params);
        // The layout manager must exist before initPlayer, because initPlayer adds the engine's
        // view into its video layer.
        containerManager = new PlayerLayoutManager(context);
        containerManager.setPlayParams(params);
        initPlayer();
        playerView = new PlayerWrapper(context);
        playerView.setPlayManager(this);
        playerView.setPlayParams(params);
        // Clearing the root first means a repeated call replaces the player UI instead of stacking
        // a second one.
        getPlayerRoot().removeAllViews();
        getPlayerRoot().addView(playerView.getView());
        // Reads the video size from the engine's view, so both the engine and playerView must
        // already be set.
        updatePlayerSize();
    }

    private void initPlayer() {
        Logger.debug( "初始化播放引擎！");
        // Stops and releases any earlier engine so a second setPlayParams does not leave it
        // playing.
        if (playerEngine != null) {
            playerEngine.stop();
            playerEngine.release();
        }
        playerEngine = new MediaPlayerEngine();
        playerEngine.setContainer(container);
        playerEngine.setPlaybackCallback(this);
        View view=playerEngine.getPlayerView().getView();

        // With no engine view, the engine is still kept but nothing is added to the video layer.
        if(view != null){
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Logger.debug( "#------------添加播放器view------------------->"+view);
            containerManager.getVideoLayer().addView(view, lp);
        }else {
            Logger.debug( "#---------播放器view为空-------------->");
        }
    }

    private void updatePlayerSize(){
        int height= playerEngine.getPlayerView().getVideoHeight();
        int width=  playerEngine.getPlayerView().getVideoWidth();
        playerView.setVideoSize(width,height);
    }
    /**
     * Stores a helper apart from playerView; the other methods here act on playerView, not on this
     * helper.
     */
    protected void setPlayerHelper(PlayerWrapper helper) {
        playerHelper = helper;
        playerHelper.setPlayManager(this);

    }

    public ViewGroup getVideoContainer() {
        return containerManager.getVideoLayer();
    }

    public ViewGroup getPlayerRoot() {
        return containerManager.getRoot();
    }

    public ViewGroup getOverlayContainer() {
        return containerManager.getOverlayLayer();
    }

    @Override
    public View getView() {
        return getOverlayContainer();
    }

    private ConnectionChangeReceiver connectionReceiver;

    @Override
    public void attach() {
        playerView.attach();
        // Registration errors are printed and swallowed; connectionReceiver may still be set, and
        // destroy wraps its unregister in its own catch.
        try {
            connectionReceiver = new ConnectionChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(connectionReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayStateListener(PlayStateListener controller) {
        this.controller = controller;
    }

    @Override
    public void show() {
        playerView.show();
        if (playerEngine != null)
            playerEngine.play();
    }

    @Override
    public void play() {
        if (media != null) {
            if (playerEngine != null)
                playerEngine.play();
        }
    }


    @Override
    public void setMedia(Media media) {
        // Calls after destroy are ignored.
        if(!destroyed) {
            playerView.setMedia(media);
            playerView.setLoading(true);
            this.media = media;
            if (media != null && this.media.getVideo() != null) {
                this.video = media.getVideo();
                // With no HTML URL there is nothing to play, so the UI goes to the ready state;
                // otherwise the URL is wrapped in a new VideoSeries and given to the engine with
                // the video.
                if(TextUtils.isEmpty(video.htmlUrl)){
                    setStateReady();
                }else{
                    VideoSeries series = new VideoSeries();
                    series.url = video.htmlUrl;
                    LogConfig.debug(video.htmlUrl);
                    playerEngine.playSeries(series, video);
                }

            } else {
                Logger.debug( "没有可以播放的视频！");
                setStateReady();
            }
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onUnload() {

    }

    @Override
    public void destroy() {
        playerView.destroy();
        // Setting destroyed before the engine is released makes any later setMedia a no-op.
        destroyed = true;
        try {
            if(connectionReceiver != null) {
                getActivity().unregisterReceiver(connectionReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(playerEngine != null) {
            playerEngine.stop();
            playerEngine.release();
        }
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public void pause() {
        playerView.pause();
        // Cancelling the pending hide keeps the controls visible while paused.
        cancelScheduledMessage();
        if (playerEngine != null)
            playerEngine.pause();
    }

    @Override
    public void resume() {
        playerView.resume();
        if (playerEngine != null)
            playerEngine.play();
    }

    @Override
    public void stop() {
        playerView.stop();
        if (playerEngine != null) {
            playerEngine.pause();
            playerEngine.stop();
            cancelScheduledMessage();
        }
    }

    @Override
    public void restart() {
        playerView.restart();
        if (playerEngine != null)
            playerEngine.play();
    }


    @Override
    public void setPlayEventListener(PlayEventListener listener) {
    }

    @Override
    public void playSource(PlayerSourceBean source) {
        if (playerEngine != null)
            playerEngine.playSource(source);
    }

    @Override
    public void playSeries(VideoSeries series) {
        Logger.debug( "播放分集：" + series);
        // Stops the current stream first; the series plays against the video stored by setMedia,
        // which stays null until setMedia finds one.
        if (playerEngine != null) {
            playerEngine.stop();
            playerEngine.playSeries(series, video);
        }
    }

    @Override
    public void setDefinition(Definition definition) {
        if (playerEngine != null) {
            playerEngine.stop();
            playerEngine.setDefinition(definition);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        try {
            playerView.setPlayState(playState);
            // State 1 refreshes progress from the engine and state 3 hides the controls after one
            // second; errors here are printed so the state is still recorded and the listener
            // still told.
            switch (playState) {
                case 1:
                    playerView.setProgress(getCurrentPosition(), playerEngine.getDuration());
                    break;
                case 3:
                    scheduleHide();
                    break;
                default:
                    break;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        this.currentState = playState;
        if (controller != null)
            controller.onStateChanged(playState);
    }

    @Override
    public void setSize(int width, int height) {
        playerView.setSize(width, height);
    }


    @Override
    public void setLoading(boolean loading) {
        playerView.setLoading(loading);
    }

    public void scheduleHide() {

        scheduleMessage();
    }

    @Override
    public void togglePlay() {
        if (playerEngine != null) {
            // Only state 3 counts as playing: from 3 the toggle goes to 4 and pauses, from any
            // other state, e.g. 0 after replay, it goes to 3 and plays; the state is reported
            // before the engine call.
            if (currentState == 3) {
                currentState = 4;
                onPlayStateChanged(currentState);
                playerEngine.pause();
            } else {
                currentState = 3;
                onPlayStateChanged(currentState);
                playerEngine.play();
            }
        }
    }

    @Override
    public void onBackClick() {
        if (controller != null)
            controller.onBackClick();
    }

    final void scheduleMessage() {
        Message message = handler.obtainMessage();
        message.what = MSG_HIDE_CONTROLS;
        // Each call queues another message for MessageHandler one second later; removeMessages
        // drops all pending ones at once.
        handler.sendMessageDelayed(message, 1000);
    }

    private void cancelScheduledMessage() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    @Override
    public void seekTo(int progress) {
        // The UI is reset to state 0 before the engine seeks.
        resetState();
        if (playerEngine != null) {
            playerEngine.seekTo(progress);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 while no engine exists, as getDuration does.
        return playerEngine != null ? playerEngine.getCurrentPosition() : 0;
    }

    @Override
    public Media getMedia() {
        return media;
    }

    @Override
    public int getDuration() {
        return playerEngine != null ? playerEngine.getDuration() : 0;
    }

    @Override
    public void onMediaError(int errorState) {
        setLoading(false);
        cancelScheduledMessage();
        // Codes 0, 1 and 2 all move the UI to ready; any other code only clears loading and the
        // pending hide.
        switch (errorState) {
            case 0:
                setStateReady();
                break;
            case 1:
                setStateReady();
                break;
            case 2:
                setStateReady();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoLoaded(VideoBean video) {
    }

    @Override
    public void onDataSource(DataSource source) {

    }

    @Override
    public void setSource(PlayerSourceBean source) {
        playerView.setSource(source);
    }

    @Override
    public void replay() {
        Logger.debug( "#-----点击-------重新播放按钮--------------->");

        // Reporting state 0 before playing from position 0 means a later togglePlay treats the
        // player as not playing.
        currentState = 0;
        onPlayStateChanged(currentState);
        playerEngine.playFrom(0);
    }

    @Override
    public void onVideoChanged(VideoBean mLastPlayedVideo) {
    }

    @Override
    public void onBufferPercent(int percent) {
    }


    @Override
    public void onVideoEnded() {
        setStateFinished();
    }

    @Override
    public void onBufferEnd() {
        // Buffering has ended, so the spinner goes away and the controls hide after one second,
        // the reverse of onBufferStart.
        setLoading(false);
        scheduleMessage();
    }

    @Override
    public void onBufferStart() {
        Logger.debug( "播放器缓冲开始 onMediaInfoBuffingStart");
        setLoading(true);
        cancelScheduledMessage();
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onDurationChanged(int duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onSeriesChanged(VideoSeries mLastPlayedSeries) {
    }

    @Override
    public void setDataSources(List<DataSource> dataSources) {
        // A null or empty list leaves the earlier sources and UI untouched; otherwise a new list
        // copies only source and sourceName from each entry.
        if (dataSources != null && dataSources.size() > 0) {
            playerSources = new ArrayList<>();
            for (DataSource dataSource : dataSources) {
                PlayerSourceBean sourceBean = new PlayerSourceBean();
                sourceBean.source = dataSource.source;
                sourceBean.sourceName = dataSource.sourceName;
                playerSources.add(sourceBean);
            }
            playerView.setSources(playerSources);
        }
    }

    @Override
    public void setDefinitions(List<Definition> definitions, String name) {
        // The name is converted to a definition bean both for the list's selection and for the
        // current definition; the definitions field is not written.
        playerView.setDefinitions(definitions,ModelConvertUtils.getDefinitionBean(name));
        playerView.setDefinition(ModelConvertUtils.getDefinitionBean(name));
    }

    @Override
    public void setVolume(int value) {
        playerEngine.getPlayerView().setVolume(value);
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onSourcesLoaded(List<PlayerSourceBean> sources) {
    }

    @Override
    public void setPlayerSize(int width, int height) {
        if(containerManager != null){
            containerManager.setPlayerSize(width,height);
        }
    }

    @Override
    public void setDisplayMode(int displayMode) {
        playerView.setDisplayMode(displayMode);
    }
    /**
     * 更新UI层
     */
    protected void updateState(int i) {
        playerView.updateState(i);
    }

    /**
     * 重置UI层
     */
    protected void resetState() {
        playState = 0;
        updateState(playState);
    }

    protected void onNetworkError() {
        Logger.debug( "网络状态错误。。。");
        playState = 3;
        updateState(playState);
        if (playerEngine != null)
            playerEngine.pause();
    }

    protected void onNetworkRecovered() {
        Logger.debug( "网络状态正常。。。");
        playState = 2;
        updateState(playState);
        // Playback resumes only when the last engine state is 4, the paused code togglePlay sets;
        // other states just get the UI update.
        if (playerEngine != null && currentState == 4)
            playerEngine.play();
    }

    protected void setStateFinished() {
        playState = 5;
        updateState(playState);
    }

    protected void setStateError() {
        playState = 4;
        updateState(playState);
    }

    protected void setStateReady() {
        playState = 1;
        updateState(playState);

    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // networkDisconnected makes recovery fire once per lost-to-available change, while
            // every broadcast without an available network calls onNetworkError again.
            if (null != activeNetwork && activeNetwork.isAvailable()) {
                if (networkDisconnected) {
                    onNetworkRecovered();
                    networkDisconnected = false;
                }
            } else {
                networkDisconnected = true;
                onNetworkError();
            }
        }
    }


    protected Context context;

    protected Media media;
    /**
     * Last engine play state passed to onPlayStateChanged or set by togglePlay and replay.
     */
    private int currentState;

    private boolean destroyed = false;

    /**
     * UI state for updateState: 0 reset, 1 ready, 2 network back, 3 network lost, 4 error, 5
     * finished; numbered apart from currentState.
     */
    private int playState;
    protected PlayStateListener controller;
    /**
     * True after a broadcast with no available network, until one with a network arrives.
     */
    private boolean networkDisconnected = false;
    private Handler handler = new MessageHandler(this);
    private VideoBean video;

    protected MediaPlayerEngine playerEngine;

    protected List<Definition> definitions;

    protected List<PlayerSourceBean> playerSources;
    private PlayerWrapper playerHelper;
}
