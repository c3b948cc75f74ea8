/*
 * Coordinates playback of one video and its episode list. playMedia checks the media, builds a
 * play engine for its play type, and then drives the engine, the danmaku overlay and the layout
 * together. attachPlayer must run first, because it creates the layout, the danmaku manager, the
 * EventBus registration and the screen-off receiver that the rest of the class relies on; release
 * tears them down. Engine callbacks return through the PlayEngineCallback methods, which update
 * the play state fields, the saved episode progress and a one-second progress tick, and forward to
 * the PlayController callback. Problems are summed up as networkState codes handed to the
 * onStateChanged hook, and the onEvent methods react to bus events for pause and resume, playback
 * time, visibility, play requests and network state.
 */
package com.prisarex.player.controller.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.i.NetworkStateEvent;
import com.cyveto.fengmi.i.PlayRequestEvent;
import com.cyveto.fengmi.i.SeriesChangedEvent;
import org.common.android.ui.Logger;
import com.cyveto.protocol.ProtocolManager;
import com.prisarex.danmaku.b.DanmakuManager;
import com.prisarex.danmaku.h.DanmakuLog;
import com.prisarex.danmaku.model.DanmakuVideoInfo;
import com.prisarex.player.b.BaseManager;
import com.prisarex.player.b.PlayerConfig;
import com.prisarex.player.controller.ControllerCallback;
import com.prisarex.player.controller.PlayController;
import com.prisarex.player.controller.PlayerController;
import com.prisarex.player.event.BufferStartEvent;
import com.prisarex.player.event.NetworkAvailableEvent;
import com.prisarex.player.event.PlaybackTimeEvent;
import com.prisarex.player.event.PlayerStateEvent;
import com.prisarex.player.event.PlayerViewEvent;
import com.prisarex.player.event.error.PlayerErrorEvent;
import com.prisarex.player.g.PlayerEvents;
import com.prisarex.player.g.PlayerLayout;
import com.prisarex.player.h.PlayerLog;
import com.prisarex.player.model.IMedia;
import com.prisarex.player.model.Media;
import com.prisarex.player.model.PlayType;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerErrorEnum;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.UrlResolverResult;
import com.prisarex.player.model.VideoType;
import com.prisarex.player.model.VideoTypeEnum;
import com.prisarex.player.playengine.PlayEngine;
import com.prisarex.player.playengine.PlayEngineCallback;
import com.prisarex.player.playengine.impl.PlayEngineFactory;
import com.prisarex.player.view.VideoView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 单次视频播放控制器
 */
public class SingleVideoBasePlayManager extends BaseManager implements ControllerCallback, PlayerEvents.Listener, PlayEngineCallback {
    public static final String TAG = SingleVideoBasePlayManager.class.getSimpleName();
    /**
     * The what value of progress-tick messages; cancelProgressUpdate removes pending messages with
     * this value only, so other message types on the same handler are kept.
     */
    private static final int PROGRESS_MESSAGE = 1;
    /**
     * 屏幕关闭广播接收器
     */
    private ScreenOffReceiver screenOffReceiver;
    /**
     * 播放引擎
     */
    protected PlayEngine playEngine;
    /**
     * 播放引擎回调接口
     */
    protected PlayController playerCallback;
    /**
     * 播放视频媒体数据
     */
    protected IMedia media;
    /**
     * 播放的视频
     */
    protected VideoBean videoBean;
    /**
     * 播放的视频分集列表
     */
    protected List<VideoSeriesBean> videoSeriesList;
    /**
     * 当前播放的分集
     */
    protected VideoSeriesBean currentSeries;
    /**
     * Position of currentSeries within videoSeriesList. Episode navigation keeps it in step with
     * media.setPlaySeriesIndex, and a PlayRequestEvent compares it with its own index to decide
     * whether the request is new.
     */
    protected int seriesIndex;
    /**
     * State last sent through onPlayerStateChanged; togglePlayPause and the PlayerStateEvent
     * handler branch on it.
     */
    private int playState = VideoView.STATE_IDLE;
    /**
     * Copy of playState taken when a PlayerStateEvent pause arrives, read again by the matching
     * resume.
     */
    private int lastPlayState = VideoView.STATE_IDLE;
    /**
     * Status code handed to onStateChanged: 0 reset, 1 stopped with error, 2 network restored, 3
     * network lost, 4 set for error code 6, 5 last episode finished, 6 set by setStateError. A
     * play request replays the media whenever it is 1 or 3.
     */
    protected int networkState = 0;
    /**
     * Engine-reported state that seekTo and onNetworkRestored check before acting;
     * onPlayerStateChanged writes it together with playState.
     */
    protected int playerState = VideoView.STATE_IDLE;
    protected PlayerLayout playerView;
    /**
     * 上下文环境
     */
    protected Context context;
    /**
     * 当前播放页面的视频类型
     */
    private VideoType videoType;
    /**
     * Set by release and cleared by resumeView, onResume and onRestart; while true, playMedia,
     * episode navigation and error handling do nothing.
     */
    private boolean isDestroyed = false;
    /**
     * True after a manual pause or release; while true, PlaybackTimeEvent no longer moves the
     * danmaku.
     */
    private boolean isPaused = false;
    /**
     * 分辨率列表
     */
    protected List<PlayerDefinitionBean> definitionList;
    /******************** 弹幕 **************************/
    private DanmakuManager danmakuManager;
    int pendingSeek = 0;

    /**
     * Created together with the instance, so the tick methods can be called even before
     * attachPlayer.
     */
    private Handler progressHandler = new ProgressUpdateHandler(this);

    /**
     * Only stores the context and the page video type; views, engine and registrations come later
     * from attachPlayer and playMedia.
     */
    public SingleVideoBasePlayManager(Context context, VideoType videoType) {
        this.context = context;
        this.videoType = videoType;
    }

    /**
     * Order matters here: playerView must exist before the danmaku view and the player view are
     * added to its containers. The EventBus registration and the screen-off receiver set up here
     * are undone only by release.
     */
    @Override
    public synchronized void attachPlayer(PlayerConfig config) {
        super.attachPlayer(config);
        playerView = new PlayerLayout(context);
        playerView.setConfig(config);

        danmakuManager = new DanmakuManager(context);
        playerView.getDanmakuContainer().addView(danmakuManager.getView());

        EventBus.getDefault().register(this);
        addPlayerView();
        screenOffReceiver = new ScreenOffReceiver();
        registerScreenOffReceiver();
    }

    /**
     * Screen-off broadcasts reach only receivers registered at runtime, so this registration is
     * the only way ScreenOffReceiver gets them.
     */
    private void registerScreenOffReceiver() {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(screenOffReceiver, intentFilter);
        }
    }

    /**
     * Skipped when attachPlayer never created the receiver.
     */
    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null && context != null) {
            context.unregisterReceiver(screenOffReceiver);
        }
    }


    /**
     * Availability is judged from ProtocolManager's device list: a non-empty list posts true, and
     * a null or empty one posts false.
     */
    protected void checkNetworkAndPost() {
        List list = ProtocolManager.getDeviceManager().getDevices();
        if (list != null && list.size() > 0) {
            postNetworkEvent(true);
        } else {
            postNetworkEvent(false);
        }
    }

    /**
     * 获取视频容器
     *
     * @return 视频容器
     */
    public ViewGroup getVideoContainer() {
        // This getter and the two below dereference playerView, so they work only between
        // attachPlayer and release.
        return playerView.getVideoContainer();
    }

    /**
     * 获取底部控制栏容器
     *
     * @return 底部控制栏容器
     */
    public ViewGroup getControlContainer() {
        return playerView.getControlContainer();
    }

    /**
     * 获取弹幕等浮层容器
     *
     * @return 弹幕等浮层容器
     */
    public ViewGroup getOverlayContainer() {
        return playerView.getOverlayContainer();
    }

    /**
     * 获取播放控制页面容器
     *
     * @return 页面容器View
     */
    @Override
    public View getView() {
        // The overlay container, not the whole layout, serves as the manager's view.
        return getOverlayContainer();
    }

    /**
     * 设置播放管理回调接口
     *
     * @param playController 播放管理回调接口
     */
    @Override
    public void setPlayerCallback(PlayController playController) {
        this.playerCallback = playController;
    }

    /**
     * 设置播放媒体源
     *
     * @param IMedia 播放媒体源
     */
    @Override
    public void setMedia(IMedia IMedia) {
        // Only stores the media; nothing plays until playMedia or replayMedia runs.
        this.media = IMedia;
    }

    /**
     * 开始播放媒体源
     */
    @Override
    public void start() {
        // Has no effect until playMedia has set media and built an engine.
        Logger.log("start play" );
        if (media != null && playEngine != null) {
            playEngine.start();
        }
    }


    /**
     * 播放媒体源
     *
     * @param IMedia 播放源
     */
    @Override
    public void playMedia(IMedia IMedia) {
        Logger.log("#---playMedia \u64ad\u653e\u89c6\u9891---isDestory--->" + isDestroyed);
        // After release every call is ignored. Each failed check below calls stopWithError, which
        // sets networkState to 1 and stops any old engine, and then returns; the media field has
        // already been replaced by that point.
        if (!isDestroyed) {
            isPaused = false;
            resetPlayState();
            media = IMedia;
            if (media == null) {
                PlayerLog.d("\u6ca1\u6709\u53ef\u4ee5\u64ad\u653e\u7684\u89c6\u9891\uff01");
                stopWithError();
                return;
            } else {
                videoBean = media.getVideo();
                if (videoBean != null) {
                    PlayerLog.d("#-----\u64ad\u653e\u7684\u89c6\u9891\u7684\u72b6\u6001\uff1a---->" + videoBean.isdel);
                }
                // A missing or deleted video ends here.
                if (videoBean == null || videoBean.isDel()) {
                    stopWithError();
                    return;
                }
                videoSeriesList = media.getVideoSeries();
                if (videoSeriesList == null || videoSeriesList.size() <= 0) {
                    PlayerLog.d("#---------\u6ca1\u6709\u53ef\u4ee5\u64ad\u653e\u7684\u5206\u96c6----------->");
                    stopWithError();
                    return;
                }
                seriesIndex = media.getPlaySeriesIndex();
                PlayerLog.d("playMedia\u64ad\u653e\u7684\u5206\u96c6\u7684index:" + seriesIndex);
                // The index must lie in [0, size). For example, with three episodes an index of 3
                // or -1 is rejected.
                if (seriesIndex < 0 || seriesIndex >= videoSeriesList.size()) {
                    PlayerLog.d("#---------\u6ca1\u6709\u53ef\u4ee5\u64ad\u653e\u7684\u5206\u96c6----index\u9519\u8bef------->");
                    stopWithError();
                    return;
                }
                currentSeries = videoSeriesList.get(seriesIndex);
                if (currentSeries == null) {
                    PlayerLog.d("#---------\u64ad\u653e\u7684\u5206\u96c6\u7684\u4fe1\u606f\u9519\u8bef == null------>");
                    stopWithError();
                    return;
                }
                if (playerCallback != null) {
                    playerCallback.onSeriesChanged(currentSeries);
                    EventBus.getDefault().post(new SeriesChangedEvent(currentSeries));
                }
                PlayerLog.d("\u5f53\u524d\u64ad\u653e\u7684\u89c6\u9891\u5206\u96c6\u4fe1\u606f\uff1a" + currentSeries);
                onSeriesChanged(currentSeries);
                // The previous engine is stopped before initPlayEngine replaces it, so it does not
                // keep playing next to the new one.
                if (playEngine != null) {
                    playEngine.stop();
                }
                currentSeries.source = null;
                // Must come after currentSeries is set, because the danmaku info is built from
                // videoBean and currentSeries.
                sendDanmakuInfo();

                // A fresh engine is created on every playMedia call.
                initPlayEngine(media.getPlayType(), videoBean, currentSeries);

                if (playEngine != null) {
                    isPlayingMedia = true;
                    playEngine.play(currentSeries, videoBean);
                    // Any pending progress tick left from the previous play is dropped; ticks
                    // start again only after onPlayerStarted sees the playing state.
                    cancelProgressUpdate();
                } else {
                    stopWithError();
                }
            }
        }
    }

    /**
     * Fills the video container with the view of the player from BaseManager.getPlayer; with no
     * view it only logs.
     */
    private void addPlayerView() {
        View mView = getPlayer().getView();
        if (mView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PlayerLog.d("#------------\u6dfb\u52a0\u64ad\u653e\u5668view------------------->" + mView);
            playerView.getVideoContainer().addView(mView, layoutParams);
        } else {
            PlayerLog.d("#---------\u64ad\u653e\u5668view\u4e3a\u7a7a-------------->");
        }
    }

    /**
     * Replaces everything in the video container with the view of a recreated player; if the new
     * view is null, the old views stay.
     */
    public void resetPlayerView() {
        View mPlayerView = recreatePlayer().getView();
        if (mPlayerView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerView.getVideoContainer().removeAllViews();
            playerView.getVideoContainer().addView(mPlayerView, layoutParams);
        }
    }

    /**
     * Any play type other than Local, including LocalUrlResolver, yields a localUrlResolver
     * engine, and a null playType throws NullPointerException in the switch. Config and this
     * callback are attached before the onPlayEngineReady hook runs.
     */
    private void initPlayEngine(PlayType playType, VideoBean video, VideoSeriesBean series) {
        PlayerLog.d("\u521d\u59cb\u5316\u64ad\u653e\u5f15\u64ce\uff01");
        switch (playType) {

            case LocalUrlResolver:
                playEngine = PlayEngineFactory.create(getPlayerProxyContext(), VideoTypeEnum.localUrlResolver);
                break;
            case Local:// 播放类型（本地视频）
                playEngine = PlayEngineFactory.create(getPlayerProxyContext(), VideoTypeEnum.local);
                break;
            default:
                playEngine = PlayEngineFactory.create(getPlayerProxyContext(), VideoTypeEnum.localUrlResolver);
                break;
        }
        playEngine.setConfig(config);
        playEngine.setPlayEngineCallback(this);
        onPlayEngineReady();
    }

    /**
     * Hook for subclasses, called once the new engine has its config and callback but before
     * playMedia calls play.
     */
    protected void onPlayEngineReady() {
    }

    /**
     * 设置缓冲占位图
     */
    @Override
    public void setBufferingPlaceholder() {

    }

    /**
     * 播放器调用了onPrepared方法
     */
    @Override
    public void onPrepared() {

    }

    /**
     * 结束播放管理器
     */
    @Override
    public void release() {
        // The flags are set first, so a late engine error or episode advance during teardown is
        // ignored.
        isDestroyed = true;
        isPaused = true;

        unregisterScreenOffReceiver();
        EventBus.getDefault().unregister(this);
        // 释放播放引擎
        if (playEngine != null) {
            // The engine is stopped, reset and released, in that order.
            playEngine.stop();
            playEngine.reset();
            playEngine.release();
        }
        // 释放弹幕
        if (danmakuManager != null) {
            danmakuManager.release();
            danmakuManager = null;
        }
        // After this, the container getters and resumeView need attachPlayer to run again, since
        // they dereference playerView.
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
        PlayerLog.d("#---SingleVideoPlayManager-->onDestory");
    }

    /**
     * 播放器暂停播放
     */
    @Override
    public void onPause() {
        // Lifecycle pause: the engine and the danmaku pause, but isPaused keeps its value, unlike
        // pausePlayback. The screen-off receiver and onPlaybackComplete also use this path.
        cancelProgressUpdate();
        if (playEngine != null) {
            playEngine.pause();
        }
        // 关闭弹幕
        if (danmakuManager != null) {
            danmakuManager.onPause();
        }
    }

    /**
     * 手动暂停播放
     */
    @Override
    public void pausePlayback() {
        // Manual pause: the engine is paused and then stopped, so resumePlayback has to call play
        // again rather than start. isPaused keeps PlaybackTimeEvent from restarting the danmaku.
        isPaused = true;
        // 暂停播放
        if (playEngine != null) {
            playEngine.pause();
            playEngine.stop();
            cancelProgressUpdate();
        }
        isPlayingMedia = false;
    }

    /**
     * 手动恢复播放
     */
    @Override
    public void resumePlayback() {
        // pausePlayback stopped the engine, so the episode is played again from its saved point,
        // and the danmaku follows the time events again.
        isPaused = false;
        // 恢复播放
        if (playEngine != null) {
            isPlayingMedia = true;
            playEngine.play(currentSeries, videoBean);
        }
    }

    @Override
    public void resumeView() {
        playerView.resume();
        isDestroyed = false;
    }

    /**
     * 播放器继续播放
     */
    @Override
    public void onResume() {
        // Clears isDestroyed, so even a released manager accepts playMedia again; start only
        // resumes an engine that already exists.
        isDestroyed = false;
        // 恢复播放
        if (playEngine != null) {
            playEngine.start();
        }
        if (danmakuManager != null) {
            danmakuManager.onResume();
        }
    }

    /**
     * 播放器重新启动
     */
    @Override
    public void onRestart() {
        // Same as onResume except that the danmaku is left as it is.
        isDestroyed = false;
        // 恢复播放
        if (playEngine != null) {
            playEngine.start();
        }
    }

    /**
     * 设置播放器控制器
     *
     * @param playerController 播放器控制器
     */
    @Override
    public void setPlayerController(PlayerController playerController) {
    }

    /**
     * 设置播放引擎的分集播放地址
     */
    @Override
    public void setPlayerSource(PlayerSourceBean source) {
        // Ignored until playMedia has built an engine.
        if (playEngine != null) {
            playEngine.setSource(source);
        }
    }

    /**
     * 切换将要播放的视频分集
     *
     * @param series 视频分集
     */

    @Override
    public void selectSeries(VideoSeriesBean series) {
        PlayerLog.d("\u64ad\u653e\u5206\u96c6\uff1a" + series);
        // indexOf uses equals. If series is not in the list, seriesIndex and the media's index
        // stay as they were, yet currentSeries still becomes series.
        if (videoSeriesList != null && videoSeriesList.size() > 0) {
            int index = videoSeriesList.indexOf(series);
            if (index >= 0) {
                seriesIndex = index;
                media.setPlaySeriesIndex(index);
            }
        }
        currentSeries = series;
        EventBus.getDefault().post(new SeriesChangedEvent(currentSeries));
        // Without an engine, only the fields and the SeriesChangedEvent change. With one, the
        // ticks stop, the old episode is stopped and the new one is played; a null series throws
        // at its source field.
        if (playEngine != null) {
            sendDanmakuInfo();
            if (playerCallback != null) {
                playerCallback.onSeriesChanged(series);
            }
            series.source = null;
            cancelProgressUpdate();
            PlayerLog.d("#---------onSeriesItemClicked-------\u505c\u6b62\u64ad\u653e------->");
            playEngine.stop();
            playEngine.play(series, videoBean);
        }
    }


    @Override
    public void switchDefinition(PlayerDefinitionBean definition) {
        // Ticks stop and the engine stops before the new definition is applied; ticks return only
        // through onPlayerStarted or the end of buffering.
        if (playEngine != null) {
            cancelProgressUpdate();
            playEngine.stop();
            playEngine.setDefinition(definition);
        }
    }

    /**
     * 播放器的播放状态回调，如暂停播放和播放中
     *
     * @param playState 播放状态
     */
    @Override
    public void onPlayerStateChanged(int playState) {
        // Both state fields take the value, and the callback sees it before onPlayerStarted runs.
        playerState = playState;
        this.playState = playState;
        PlayerLog.d("#------PlayManager-----------\u64ad\u653e\u5668\u8fd4\u56de\u7684\u72b6\u6001\uff1a" + playState);
        if (playerCallback != null) {
            playerCallback.onPlayStateChanged(playState);
        }
        // Only the playing state triggers onPlayerStarted; every other state is just stored and
        // forwarded.
        switch (playState) {
            case VideoView.STATE_PLAYING:
                onPlayerStarted();
                break;
            default:
                break;
        }
    }

    /**
     * 播放引擎进度改变回调接口
     *
     * @param progress 当前进度
     * @param duration 当前视频总时长
     */
    @Override
    public void onProgressChanged(int progress, int duration) {
        // Only positive progress is stored, so a report of 0 does not wipe the saved point. For
        // example, after progress 42000, a later report of 0 leaves point at 42000.
        if (currentSeries != null) {
            if (progress > 0) {
                currentSeries.point = progress;
            }
        }
    }

    /**
     * 播放引擎缓冲状态改变回调接口
     *
     * @param visible 缓冲状态
     */
    @Override
    public void setBuffering(boolean visible) {

    }

    /**
     * 播放器开始播放回调
     */
    public void onPlayerStarted() {
        // Entering the playing state resets networkState to 0, starts the one-second tick and
        // starts the danmaku at the engine position, which getCurrentPosition also saves into the
        // episode.
        resetPlayState();
        scheduleProgressUpdate();
        DanmakuLog.d("#------\u64ad\u653e\u5668\u5f00\u59cb\u64ad\u653e--------->");
        if (danmakuManager != null) {
            danmakuManager.start(getCurrentPosition());
        }
    }

    /**
     * 播放器开始/暂停播放切换
     */
    @Override
    public void togglePlayPause() {
        // The state goes through onPlayerStateChanged before the engine call. Switching to playing
        // therefore also runs onPlayerStarted, so danmaku start is called twice on that branch.
        if (playEngine != null) {
            PlayerLog.d("#####---------->\u5f53\u524d\u7684\u64ad\u653e\u72b6\u6001\uff1a" + playState);
            // Any state other than playing, such as idle or error, takes the start branch.
            if (playState == VideoView.STATE_PLAYING) {
                playState = VideoView.STATE_PAUSED;
                onPlayerStateChanged(playState);
                playEngine.pause();
                if (danmakuManager != null) {
                    danmakuManager.pause();
                }
            } else {
                playState = VideoView.STATE_PLAYING;
                onPlayerStateChanged(playState);
                playEngine.start();
                if (danmakuManager != null) {
                    danmakuManager.start(getCurrentPosition());
                }
            }
        }
    }


    @Override
    public void onBufferStart() {
        // Posts BufferStartEvent on the bus first, then tells the callback.
        EventBus.getDefault().post(new BufferStartEvent());
        if (playerCallback != null) {
            playerCallback.onBufferStart();
        }
    }

    /**
     * 进度更新
     */
    final void scheduleProgressUpdate() {
        // Queues one tick 1000 ms ahead. Each call adds a message, so repeated calls without a
        // cancel in between can leave several ticks queued.
        Message progressMessage = progressHandler.obtainMessage();
        progressMessage.what = PROGRESS_MESSAGE;
        progressHandler.sendMessageDelayed(progressMessage, 1000);
    }

    /**
     * 取消进度更新
     */
    private void cancelProgressUpdate() {
        // Removes every pending tick; with none queued it does nothing.
        progressHandler.removeMessages(PROGRESS_MESSAGE);
    }


    @Override
    public void seekTo(int position) {
        // Seeking is allowed only while playing, paused or completed. Other states only log, so a
        // seek during loading is dropped.
        if (playerState == VideoView.STATE_PLAYING || playerState == VideoView.STATE_PAUSED ||
                playerState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // networkState goes back to 0, and the engine and the danmaku are moved to the same
            // position.
            resetPlayState();
            cancelProgressUpdate();
            if (playEngine != null) {
                playEngine.seekTo(position);
            }
            if (danmakuManager != null) {
                danmakuManager.seekTo(position);
            }
            // Restarts the 1000 ms tick even if the engine is paused.
            scheduleProgressUpdate();
        } else {
            PlayerLog.d("#----onProgressSeek---\u64ad\u653e\u5668\u72b6\u6001\u4e0d\u5bf9\uff0c\u76f4\u63a5\u8fd4\u56de---------->");
        }
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }


    /**
     * True after playMedia or resumePlayback hands an episode to the engine, and false after
     * pausePlayback; other paths leave it unchanged.
     */
    private boolean isPlayingMedia = false;

    public boolean isPlayingMedia() {
        return isPlayingMedia;
    }


    @Override
    public void replayMedia() {
        // Runs the whole validation of playMedia again on the stored media; with none stored, it
        // ends in stopWithError.
        playMedia(media);
    }

    /**
     * 重启播放器，播放出错时
     *
     * @param errorCode 错误代码
     * @param position   播放进度
     */
    @Override
    public void restartPlayer(int errorCode, int position) {
        // The engine is stopped and reset and the player view is rebuilt; nothing is played again
        // here.
        if (playEngine != null) {
            playEngine.stop();
            playEngine.reset();
        }
        PlayerLog.d("#-----%%%%%%%%%%%%%%%%%\u64ad\u653e\u5668\u51fa\u9519\uff0c\u91cd\u7f6e\u64ad\u653e\u5668%%%%%%%%%%%%%%%%%%----------------->");
        resetPlayerView();
    }

    @Override
    public void restoreSeries() {
        // Relies on an earlier successful playMedia, because media and videoSeriesList are read
        // without null checks. The idle state is reported before any checks.
        playState = VideoView.STATE_IDLE;
        onPlayerStateChanged(playState);
        seriesIndex = media.getPlaySeriesIndex();
        PlayerLog.d("playMedia\u64ad\u653e\u7684\u5206\u96c6\u7684index:" + seriesIndex);
        if (seriesIndex < 0 || seriesIndex >= videoSeriesList.size()) {

            stopWithError();
            return;
        }
        currentSeries = videoSeriesList.get(seriesIndex);
        if (currentSeries == null) {
            PlayerLog.d("#---------\u64ad\u653e\u7684\u5206\u96c6\u7684\u4fe1\u606f\u9519\u8bef == null------>");
            stopWithError();
            return;
        }
        // Zeroes the saved progress of the episode before replaying it, and the danmaku is
        // restarted from 0 afterwards.
        currentSeries.point = 0;
        playMedia(media);
        if (danmakuManager != null) {
            danmakuManager.start(0L);
        }
    }


    /**
     * Hook for subclasses, called when episode navigation moves to another episode of the same
     * media.
     */
    public void onMediaChanged(IMedia IMedia) {
    }

    private void playNextSeries() {
        if (!isDestroyed) {
            // Advances only while index + 1 is below the size. Null entries are skipped by
            // recursion: with four episodes, index 1 and entry 2 null, the call moves on to 3.
            // Past the last entry, onPlaybackComplete runs. With no engine, the recursion walks to
            // the end the same way.
            if (seriesIndex + 1 < videoSeriesList.size()) {
                VideoSeriesBean nextSeries;
                seriesIndex += 1;
                media.setPlaySeriesIndex(seriesIndex);
                nextSeries = videoSeriesList.get(seriesIndex);
                if (nextSeries != null && playEngine != null) {
                    PlayerLog.d("\u64ad\u653e\u4e0b\u4e00\u4e2a\u5206\u96c6\u4fe1\u606f\uff1a" + nextSeries);
                    // The danmaku and the saved progress follow the new episode.
                    currentSeries = nextSeries;
                    sendDanmakuInfo();

                    if (playerCallback != null) {
                        playerCallback.onSeriesChanged(nextSeries);
                    }
                    EventBus.getDefault().post(new SeriesChangedEvent(nextSeries));
                    onSeriesChanged(nextSeries);
                    onMediaChanged(media);
                    nextSeries.source = null;
                    playEngine.stop();
                    playEngine.play(nextSeries, videoBean);
                } else {
                    playNextSeries();
                }
            } else {
                onPlaybackComplete();
            }
        }
    }

    private void playPreviousSeries(){
        if (!isDestroyed) {
            VideoSeriesBean previousSeries;
            PlayerLog.d("\u5f53\u524d\u64ad\u653e\u7684\u5206\u96c6\u7684index:" + seriesIndex);
            // Once the index is in range the first test always holds, so this moves back only when
            // seriesIndex is at least 1. Null entries are skipped by recursion, as when going
            // forward. This direction alone also reports onSeriesIndexChanged.
            if (seriesIndex - 1 < videoSeriesList.size() && seriesIndex - 1 >= 0) {
                seriesIndex -= 1;
                media.setPlaySeriesIndex(seriesIndex);
                previousSeries = videoSeriesList.get(seriesIndex);
                if (previousSeries != null && playEngine != null) {
                    PlayerLog.d("\u64ad\u653e\u4e0a\u4e00\u4e2a\u5206\u96c6\u4fe1\u606f\uff1a" + previousSeries);
                    currentSeries = previousSeries;
                    sendDanmakuInfo();
                    if (playerCallback != null) {
                        playerCallback.onSeriesIndexChanged(0, seriesIndex);
                    }
                    if (playerCallback != null) {
                        playerCallback.onSeriesChanged(previousSeries);
                    }
                    EventBus.getDefault().post(new SeriesChangedEvent(previousSeries));
                    onSeriesChanged(previousSeries);
                    onMediaChanged(media);
                    previousSeries.source = null;
                    playEngine.stop();
                    playEngine.play(previousSeries, videoBean);
                } else {
                    playPreviousSeries();
                }
            } else {
                // At the first episode, the toast appears only when the list has more than one
                // episode.
                if (videoSeriesList.size() > 1) {
                    org.c.a.a.ToastHelper.show("\u5df2\u7ecf\u64ad\u653e\u5230\u7b2c\u4e00\u96c6");
                }
            }
        }
    }



    @Override
    public void onNextSeries() {
        playNextSeries();
    }


    @Override
    public void onPreviousSeries() {
        playPreviousSeries();
    }

    /**
     * 获取当前播放进度
     *
     * @return 当前播放进度
     */
    @Override
    public int getCurrentPosition() {
        // A positive position is also saved as the episode's point, so every read doubles as
        // progress tracking; without an engine the result is 0.
        int position = 0;
        if (playEngine != null) {
            position = playEngine.getCurrentPosition();
            if (currentSeries != null) {
                if (position > 0) {
                    currentSeries.point = position;
                }
            }
        }
        return position;
    }

    /**
     * 获取当前播放媒体源
     *
     * @return 播放视频媒体源
     */
    @Override
    public IMedia getMedia() {
        return media;
    }

    @Override
    public int getDuration() {
        return playEngine != null ? playEngine.getDuration() : 0;
    }

    @Override
    public void setVolume(int progress) {
        PlayerLog.d("\u8bbe\u7f6e\u5f53\u524d\u7684\u97f3\u91cf\uff1a" + progress);
        // Ignored until an engine exists; the progress value is passed through unchanged as a float.
        if (playEngine != null) {
            playEngine.getPlayerProxy().setVolume((float) progress);
        }
    }

    @Override
    public void setSpeed(int speed) {

    }

    /**
     * 对视频进行了URL解析
     *
     * @param results 视频url解析结果
     */
    @Override
    public void onUrlsResolved(List<UrlResolverResult> results) {
    }

    /**
     * 视频分集加载后回调
     *
     * @param sources 视频分集地址
     */
    @Override
    public void onSourcesLoaded(List<PlayerSourceBean> sources) {

    }

    /**
     * 当前播放地址改变时回调
     *
     * @param source 分集播放地址
     */
    @Override
    public void onSourceChanged(PlayerSourceBean source) {
        // Null sources are not forwarded.
        if (source != null && playerCallback != null) {
            playerCallback.onSourceChanged(source);
        }
    }

    /**
     * 分辨率改变后回调
     *
     * @param definitions    分辨率列表
     * @param currentNetType 当前网络
     */
    @Override
    public void onDefinitionsChanged(List<PlayerDefinitionBean> definitions, String currentNetType) {
        PlayerLog.d("#--------\u6e05\u6670\u5ea6\u6539\u53d8----------->" + currentNetType);

        // Only the progress tick is cancelled here.
        cancelProgressUpdate();
    }

    /**
     * 视频选集改变时回调
     *
     * @param series 当前视频分集
     */
    @Override
    public void onSeriesChanged(VideoSeriesBean series) {

    }

    /**
     * 播放器错误回调
     */
    @Override
    public void onPlayerError(int errorCode) {
        // Errors that arrive after release are ignored.
        if (!isDestroyed) {
            setBuffering(false);
            cancelProgressUpdate();
            // Codes 0, 1, 2 and 4 stop the engine with an error; 6 sets the paused state without stopping;
            // 7 pauses as for lost network. Any other code only clears buffering and the progress
            // tick.
            switch (errorCode) {
                case 0:
                    EventBus.getDefault().post(new PlayerErrorEvent(PlayerErrorEnum.ERROR_NULL_URL));
                    stopWithError();
                    break;
                case 1:
                    EventBus.getDefault().post(new PlayerErrorEvent(PlayerErrorEnum.ERROR_NULL_SERIES));
                    stopWithError();
                    break;
                case 2:
                    EventBus.getDefault().post(new PlayerErrorEvent(PlayerErrorEnum.ERROR_PARSER_ERROR));
                    stopWithError();
                    break;
                case 4:
                    EventBus.getDefault().post(new PlayerErrorEvent(PlayerErrorEnum.ERROR_MEDIAPLAYER_ERROR));
                    stopWithError();
                    break;
                case 6:
                    PlayerLog.d("#-----3----\u5904\u7406\u64ad\u653e\u767e\u5ea6\u4e91------->");
                    EventBus.getDefault().post(new PlayerErrorEvent(PlayerErrorEnum.ERROR_CAN_NOT_PLAY_ERROR));
                    handleBaiduCloudError();
                    break;
                case 7:
                    // Goes through the lost-network path: posts unavailable, sets code 3 and
                    // pauses the engine.
                    setNetworkAvailable(false);
                    break;
            }
        }
    }

    protected void onStateChanged(int state) {

    }

    /**
     * 重置播放状态
     */
    protected void resetPlayState() {
        // Code 0 is the normal state and goes to onStateChanged like every other code.
        networkState = 0;
        onStateChanged(networkState);
    }

    public void setNetworkAvailable(boolean visible) {
        // The parameter means network available. True posts an event decided by the device list
        // and then runs onNetworkRestored whatever that list held; false posts unavailable and
        // runs onNetworkError.
        if (visible) {
            checkNetworkAndPost();
            onNetworkRestored();
        } else {
            postNetworkEvent(false);
            onNetworkError();
        }
    }

    public void postNetworkEvent(boolean networkAvailable) {
        EventBus.getDefault().post(new NetworkAvailableEvent(networkAvailable));
    }

    protected void onNetworkError() {
        PlayerLog.d("\u7f51\u7edc\u72b6\u6001\u9519\u8bef\u3002\u3002\u3002");
        // Code 3 marks lost network; a later PlayRequestEvent then replays the media even for the
        // same video and episode.
        networkState = 3;
        onStateChanged(networkState);
        if (playEngine != null) {
            playEngine.pause();
        }
    }

    protected void onNetworkRestored() {
        PlayerLog.d("\u7f51\u7edc\u72b6\u6001\u6b63\u5e38\u3002\u3002\u3002");
        networkState = 2;
        onStateChanged(networkState);
        // Auto-resume happens only when the player was paused, so a stopped or errored player
        // stays stopped.
        if (playEngine != null && playerState == VideoView.STATE_PAUSED) {
            playEngine.start();
        }
    }


    protected void onPlaybackComplete() {
        // Reached when next-episode navigation passes the last entry: pauses the engine and
        // danmaku, sets code 5 and posts the play-complete error event.
        onPause();
        networkState = 5;
        onStateChanged(networkState);
        EventBus.getDefault().post(new PlayerErrorEvent(PlayerErrorEnum.ERROR_VIDEO_PLAY_COMPLETE));
    }

    // 处理百度云播放
    protected void handleBaiduCloudError() {
        PlayerLog.d("#-----2----\u5904\u7406\u64ad\u653e\u767e\u5ea6\u4e91------->");
        // Only sets code 4; the error event has already been posted by onPlayerError.
        networkState = 4;
        onStateChanged(networkState);
    }

    protected void stopWithError() {
        // Code 1 marks a stopped player; like code 3, it lets a later PlayRequestEvent replay the
        // same media.
        setBuffering(false);
        if (playEngine != null) {
            playEngine.stop();
            playEngine.reset();
        }
        networkState = 1;
        onStateChanged(networkState);
    }

    protected void setStateError() {
        // Code 6 is only set and passed on; nothing in this class reads it back.
        networkState = 6;
        onStateChanged(networkState);
    }

    @Override
    public void onSeriesCompleted() {
        // The final position is recorded before moving on, so the finished episode keeps its last
        // progress; a position of 0 is ignored by onProgressChanged.
        cancelProgressUpdate();
        if (playEngine != null) {
            int dur = playEngine.getDuration();
            onProgressChanged(playEngine.getCurrentPosition(), dur);// 设置最终进度
        }
        playNextSeries();
    }

    /**
     * 播放中视频改变回调
     *
     * @param video 播放视频
     */
    @Override
    public void onVideoChanged(VideoBean video) {

    }


    /**
     * 视频加载后回调
     *
     * @param video 加载后的视频
     */
    @Override
    public void onVideoLoaded(VideoBean video) {

    }

    /**
     * 缓冲进度改变回调
     *
     * @param position 缓冲进度
     * @param duration 视频时长
     */
    @Override
    public void updateBuffer(int position, int duration) {
        // Nothing is drawn once release has set playerView to null.
        if (playerView != null) {
            playerView.updateBuffer(position, duration);
        }
    }

    /**
     * 播放视频总时长改变回调接口
     */
    @Override
    public void onDurationChanged(int duration) {

    }

    /**
     * 缓冲结束回调
     */
    @Override
    public void onBufferingEnded() {
        PlayerLog.d("#------->\u64ad\u653e\u5668\u7f13\u51b2\u7ed3\u675f");
        // The end of buffering restarts the tick and resumes the danmaku; onBufferingStarted below
        // undoes both, so the two bracket each stall.
        setBuffering(false);
        scheduleProgressUpdate();
        if (danmakuManager != null) {
            danmakuManager.resume();
        }
    }

    @Override
    public void onBufferingStarted() {
        PlayerLog.d("#------->\u64ad\u653e\u5668\u7f13\u51b2\u5f00\u59cb");
        setBuffering(true);
        cancelProgressUpdate();
        if (danmakuManager != null) {
            danmakuManager.pause();
        }
    }

    @Override
    public void onPlayEngineIdle() {

    }

    @Override
    public void onSeekComplete(int position) {

    }

    @Override
    public void onPlaybackStarted() {
        if (playerCallback != null) {
            playerCallback.onPlaybackStarted();
        }
    }

    /**
     * 视频地址解析完成
     *
     * @param resolverResult url地址解析结果
     */
    @Override
    public void onUrlResolved(UrlResolverResult resolverResult) {
        if (playerCallback != null) {
            playerCallback.onUrlResolved(resolverResult);
        }
    }

    /**
     * 发送弹幕视频信息
     */
    private void sendDanmakuInfo() {
        // Builds a fresh info object on each call from the current video and episode.
        // danmakuManager is not null-checked, so this runs only after attachPlayer and before
        // release.
        DanmakuVideoInfo danmakuVideoInfo = new DanmakuVideoInfo();
        danmakuVideoInfo.setVideoBean(videoBean);
        danmakuVideoInfo.setVideoSeriesBean(currentSeries);
        danmakuManager.setVideoInfo(danmakuVideoInfo);
    }

    public void onEvent(PlayerStateEvent event) {
        // EventBus finds this subscriber by its onEvent name once attachPlayer has registered the
        // object. A pause acts only while playing; a player that is already paused stays paused
        // and is not marked for resume.
        if (event.paused) {
            // Saves the state at pause time so the resume branch restarts only what was actually
            // playing and was paused here.
            lastPlayState = playState;
            if (playState == VideoView.STATE_PLAYING) {
                playState = VideoView.STATE_PAUSED;
                onPlayerStateChanged(playState);
                if (playEngine != null) {
                    playEngine.pause();
                }
                if (danmakuManager != null) {
                    danmakuManager.pause();
                }
            }
        } else {
            // Resume happens only if playback was running before the pause and nothing moved the
            // state away from paused in between; a user pause in between keeps it paused.
            if (lastPlayState == VideoView.STATE_PLAYING && playState == VideoView.STATE_PAUSED) {
                playState = VideoView.STATE_PLAYING;
                onPlayerStateChanged(playState);
                if (playEngine != null) {
                    playEngine.start();
                }
                if (danmakuManager != null) {
                    danmakuManager.start(getCurrentPosition());
                }
            }
        }
    }

    public void onEvent(PlaybackTimeEvent event) {
        // Moves the danmaku to the time carried by the event, unless playback was paused by hand.
        if (danmakuManager != null && !isPaused) {
            danmakuManager.start(event.time);
        }
    }

    public void onEvent(PlayerViewEvent event) {
        // Shows or hides the danmaku layer only; playback is untouched.
        if (danmakuManager != null) {
            if (event.visible) {
                danmakuManager.show();
            } else {
                danmakuManager.hide();
            }
        }
    }

    /**
     * Its onReceive does nothing, and this class never registers it.
     */
    public class RemoteDeviceChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Registered in attachPlayer; a screen-off broadcast runs the lifecycle pause, which leaves
     * isPaused unchanged.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                onPause();
            }
        }
    }

    public void onEvent(PlayRequestEvent event) {
        // Requests on a PIANDAN_ESSENCE page are dropped.
        if (videoType != null && videoType == VideoType.PIANDAN_ESSENCE) {
            PlayerLog.d("#-----------\u89c6\u9891\u7cbe\u534e\u4e0d\u64ad\u653e------------>");
            return;
        }
        PlayerLog.d("#------\u64ad\u653e\u5668------\u5f00\u59cb\u64ad\u653e\u89c6\u9891------>");
        // Replays when the episode index differs, no video is loaded, the loaded video is not
        // equal to the requested one, or networkState is 3 or 1. For example, the same video and
        // index while networkState is 0 only logs. In the else branch videoBean is known to be
        // non-null, so the equals call there cannot throw.
        if (seriesIndex != event.seriesIndex || videoBean == null || !videoBean.equals(event.videoBean) || networkState == 3
                || networkState == 1) {
            // A new Media is built from the event fields and played, then start is called on the
            // freshly built engine.
            Media media = new Media();
            media.setPlaySeriesIndex(event.seriesIndex);
            media.setVideoBean(event.videoBean);
            media.setVideoSeries(event.videoSeries);
            media.setHistoryBean(event.historyBean);
            playMedia(media);
            start();
        }else{
            Logger.log("#---\u64ad\u653e\u5668 \u5f00\u59cb\u64ad\u653e\u89c6\u9891 error--->");
            Logger.log("args 1 : " + (seriesIndex == event.seriesIndex));
            Logger.log("args 2 : " + (videoBean != null));
            Logger.log("args 3 : " + (videoBean.equals(event.videoBean)));
        }


    }

    public void onEvent(NetworkStateEvent event) {
        // Same check as checkNetworkAndPost: posts NetworkAvailableEvent from the device list and
        // changes neither networkState nor the engine.
        List list = ProtocolManager.getDeviceManager().getDevices();
        if (list != null && list.size() > 0) {
            postNetworkEvent(true);
        } else {
            postNetworkEvent(false);
        }
    }

}
