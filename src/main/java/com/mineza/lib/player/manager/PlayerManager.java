/*
 * Routes playback requests to one backend IPlayerManger at a time and re-broadcasts that backend's
 * events, errors, buffering and size changes through its own BasePlayerManger listeners. init must
 * run first: it builds the PlayerView container and the URL parser, and with DefaultPlayerFactory
 * it also creates a single LIVE backend. setVideoPath and play resolve or read a PlayerType, and
 * switchPlayer swaps in a matching backend and its view. Direct and live URLs then play at once,
 * while cloud and YINGYIN URLs are first resolved asynchronously and played on the main thread.
 * currentPlayer, currentVideo and subscription are shared state that these paths read and replace.
 */
package com.mineza.lib.player.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mineza.lib.common.AspectRatio;
import com.mineza.lib.common.BasePlayerManger;
import com.mineza.lib.common.BufferingUpdateListener;
import com.mineza.lib.common.Constants;
import com.mineza.lib.common.IPlayerManger;
import com.mineza.lib.common.L;
import com.mineza.lib.common.PlayerErrorListener;
import com.mineza.lib.common.PlayerEventListener;
import com.mineza.lib.common.PlayerState;
import com.mineza.lib.common.VideoInfo;
import com.mineza.lib.common.VideoSizeChangedListener;
import com.mineza.lib.player.manager.bean.VideoBean;
import com.mineza.lib.player.parser.ParserConfig;
import com.mineza.lib.player.parser.PlayerURLParserType;
import com.mineza.lib.player.parser.PlayerUrlParserManager;
import com.mineza.lib.player.parser.api.ParserUrlMetaData;
import com.mineza.lib.player.parser.api.ParserUrlSummary;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 播放器管理类,对前端提供统一的方法进行播放,
 * 具体的播放器由{@link PlayerFactory}创建
 *
 * 对外暴露播放某个视频的比较常用的API,{@link PlayerManager#play(VideoBean)}
 *
 * 从外部播放的指令:{@link #play(VideoBean)}进入
 *    视频在播放之前,需要进行URL的解析.判定当前播放的视频类型,是直链或直播或云播放或影音
 *       使用统一的第三方Java服务http的库,发起请求
 *       对URL进行解析,返回其中的真实格式的视频链接,并进行播放
 *    根据不同类型触发播放逻辑(包括实例化IPlayerManger实现类)
 *      在PlayerManager播放器管理类中,组合了所有类型的IPlayerManger的实现类
 *      设置完播放的URL链接之后,通知IPlayerManger的实现类可以进行播放了
 */
public class PlayerManager extends BasePlayerManger implements
        BufferingUpdateListener, PlayerErrorListener, PlayerEventListener,
        VideoSizeChangedListener {

    private Context context;
    private PlayerConfig config;
    /**
     * Container returned by getPlayerView; attachView replaces its child with the current
     * backend's view.
     */
    private PlayerView playerView;
    private View currentView;
    private PlayerUrlParserManager urlParser;

    /**
     * 播放器的实例
     */
    private IPlayerManger currentPlayer;
    /**
     * Type last selected by switchPlayer, compared with the next request to decide whether a new
     * backend is needed.
     */
    private PlayerType currentPlayerType;
    /**
     * Backends created so far, keyed by type; initPlayers reads the LIVE entry back to choose the
     * current player.
     */
    private Map<PlayerType, IPlayerManger> playersByType = new HashMap<>();

    /**
     * 正在播放的视频
     */
    private VideoBean currentVideo;


    /**
     * Must succeed before stop, start, pause or setVideoPath are used, because those throw
     * IllegalArgumentException while config is null. The parser is configured with the application
     * context and the config's platform type.
     */
    public void init(PlayerConfig config) {
        if (config == null) {
            throw new IllegalArgumentException();
        }

        this.config = config;
        this.context = config.context;

        // The container is created on each init, so a second init replaces it, and a view fetched
        // earlier no longer receives backend views.
        playerView = new PlayerView(context);

        urlParser = new PlayerUrlParserManager();
        ParserConfig parserConfig = new ParserConfig.Builder(config.context.getApplicationContext())
                .setPlatform(config.platformType)
                .build();

        urlParser.setConfig(parserConfig);
        // Only the default factory gets a backend here; with any other factory the first backend
        // is created by switchPlayer on the first play.
        if (config.playerFactory instanceof DefaultPlayerFactory) {
            initPlayers();
        }
    }

    /**
     * Creates the single LIVE backend, makes this manager its listener and attaches its view.
     * Throws IllegalArgumentException when the factory returns null, since there is then nothing
     * to play with.
     */
    private void initPlayers() {
        L.e("------initPlayers------DefaultPlayerFactory-------->>>>>>>>");
        IPlayerManger player = config.playerFactory.createPlayer(context.getApplicationContext(), PlayerType.LIVE);
        if (player != null) {
            playersByType.put(PlayerType.LIVE, player);
            registerListeners(player);
        }

        // Stops a backend left from an earlier init before the new one becomes current.
        if (currentPlayer != null) {
            /**
             * 停止播放
             */
            currentPlayer.stop();
        }

        if (playersByType != null && playersByType.size() > 0) {
            currentPlayer = playersByType.get(PlayerType.LIVE);
        }

        if (currentPlayer == null) {
            throw new IllegalArgumentException("unsupport player type");
        }
        attachView(currentPlayer.getPlayerView());
    }

    /**
     * 重新生成适用于type,以便是该播放器Type的属性赋值到实现类中
     * @param type
     */
    private void switchPlayer(PlayerType type) {
        // With the default factory, the backend from initPlayers serves every type, so only
        // currentPlayerType is updated.
        if (config.playerFactory instanceof DefaultPlayerFactory) {
            //什么都不干
        } else {
            /**
             * 仅当前的播放不属于当前播放视频的属性,则切换
             */
            if(currentPlayerType != null && currentPlayerType.equals(type)) {
                if(currentPlayer != null && currentPlayer.getPlayerState() == PlayerState.ERROR) {
                    //当前播放的视频就是将要播放的视频
                    currentPlayer.stop();
                }
            } else {
                // New type, or the first call: unregisterListeners works on currentPlayer, so it
                // must run before currentPlayer is reassigned. The old backend is then stopped and
                // released before its replacement is created.
                unregisterListeners();
                if (currentPlayer != null) {
                    currentPlayer.stop();
                    currentPlayer.release();
                }
                IPlayerManger player = config.playerFactory.createPlayer(context, type);
                if (player != null) {
                    playersByType.put(type, player);
                    registerListeners(player);
                }
                currentPlayer = player;
                // A null from the factory counts as an unsupported type; currentPlayer is left
                // null and the exception reaches setVideoPath or play.
                if (currentPlayer == null) {
                    throw new IllegalArgumentException("unsupport player type");
                }
                attachView(currentPlayer.getPlayerView());
            }
        }
        L.e("--------------当前的播放器------------->>>>" + (currentPlayer != null ? currentPlayer.getClass().getCanonicalName() : ""));
        // Only reached when no exception was thrown above, so a failed switch keeps the previous
        // type.
        currentPlayerType = type;
    }

    /**
     * Clears the previous backend view first, so the container shows only the current one.
     */
    private void attachView(View view) {
        playerView.removeAllViews();
        playerView.addView(view);
        currentView = view;
    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    /**
     * Guards the control methods against use before init.
     */
    private void checkConfig() {
        if (config == null) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void stop() {
        checkConfig();
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }


    /**
     * Cancels parser work and detaches from the current backend's callbacks. The backend itself is
     * left to stop and release.
     */
    public void destroy() {
        if (null != urlParser) {
            urlParser.onDestroy();
        }
        unregisterListeners();
    }

    @Override
    public void start() {
        checkConfig();
        if (currentPlayer != null) {
            currentPlayer.start();
        }
    }

    @Override
    public void pause() {
        checkConfig();
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (currentPlayer != null) {
            currentPlayer.seekTo(msec);
        }
    }

    @Override
    public List<String> getAllDefinitions() {
        return currentPlayer != null ? currentPlayer.getAllDefinitions() : null;
    }

    /**
     * Entry point for a bare URL: it is wrapped in a VideoBean at progress 0, its type is resolved
     * by the configured resolver, and the bean is handed to play. With the default resolver, a url
     * starting with rtmp: resolves to LIVE, so a LIVE backend is selected and play starts it at
     * once. A null type is reported as ERROR_INVALID_URL.
     */
    @Override
    public void setVideoPath(String url) {
        checkConfig();
        if (TextUtils.isEmpty(url)) {
            // ERROR_INVALID_URL is used for every rejected input: an empty url, a null resolved
            // type, or an invalid VideoBean.
            notifyPlayerErrorChanged(Constants.ERROR_INVALID_URL);
        } else {
            VideoBean video = new VideoBean();
            video.url = url;
            video.progress = 0;
            PlayerType type = config.typeResolver.resolve(video);
            if (type == null) {
                notifyPlayerErrorChanged(Constants.ERROR_INVALID_URL);
            } else {
                // switchPlayer runs here and again inside play; the second call sees the same type
                // and keeps the backend chosen here.
                switchPlayer(type);
                video.playerType = type;
                play(video);
            }
        }
    }

    /**
     * Validates the video, selects the backend for its type, then decides whether to restart. For
     * a video equal to currentVideo, a PLAYING backend only seeks to video.progress, and an ERROR
     * backend is stopped and released without replaying. COMPLETED, IDLE and PAUSED fall through
     * to a full replay, and any other state returns unchanged. A new or replayed video cancels any
     * pending parse. Direct and live URLs then play immediately, while cloud and YINGYIN URLs go
     * through parseAndPlay.
     */
    public void play(VideoBean video) {
        L.e("---------播放视频--------->>>>"+video);
        // The strings "0" and "null" are rejected like an empty url.
        if (video == null || TextUtils.isEmpty(video.url)
                || "0".equals(video.url)
                || "null".equals(video.url)) {
            notifyPlayerErrorChanged(Constants.ERROR_INVALID_URL);
        } else if (video.playerType == null) {
            notifyPlayerErrorChanged(Constants.ERROR_INVALID_URL);
        } else {
            switchPlayer(video.playerType);
            if (currentVideo != null && currentVideo.equals(video)) {
                L.e("-----------当前正在播放的视频,和将要播放的视频是同一个视频----------->>>>>");
                currentVideo = video;
                if (currentPlayer != null && currentPlayer.getPlayerState() == PlayerState.PLAYING) {
                    currentPlayer.seekTo((int) video.progress);
                    L.e("-----------当前视频正在播放---则快进-------->>>>>");
                    return;
                } else {
                    L.e("-----------当前播放的播放状态--->>>>>"+currentPlayer.getPlayerState().toString());
                    // For the same video in ERROR, the backend is stopped and released, and this
                    // call plays nothing.
                    if(currentPlayer.getPlayerState() == PlayerState.ERROR) {
                        currentPlayer.stop();
                        currentPlayer.release();
                        L.e("-----------当前正在播放的视频,不是错误状态--->>>>>");
                        return;
                    } else if(currentPlayer.getPlayerState() == PlayerState.COMPLETED
                            || currentPlayer.getPlayerState() == PlayerState.IDLE
                            || currentPlayer.getPlayerState() == PlayerState.PAUSED) {
                        L.e("-----------当前正在播放的视频,没有在播放状态---------->>>>>");
                    } else {
                        L.e("-----------当前正在播放的视频,没有在播放状态---------->>>>>"+currentPlayer.getPlayerState().toString());
                        return;
                    }
                }
            } else {
                L.e("-----------当前正在播放的视频,不是将要播放的视频----------->>>>>");
            }
            // Set before any asynchronous parse, so handleSummary later reads this video's
            // progress.
            currentVideo = video;
            // Drops a parse started for an earlier video, so its result cannot start playback over
            // this one.
            cancelPendingParse();
            switch (video.playerType) {
                // Direct and live videos are played with -1, which skips the seek, so they start
                // from the beginning whatever video.progress holds.
                case DIRECT_LINK:
                    // 直接播放直链点播视频
                    invokePlayVideo(video.url, -1);
                    notifyVideoInfo(video);
                    break;
                case LIVE:
                    // 播放直播视频
                    invokePlayVideo(video.url, -1);
                    notifyVideoInfo(video);
                    break;
                // Cloud URLs are sent to the parser, and playback starts only when it returns a
                // real URL.
                case BF_CLOUD:
                    ParserUrlMetaData cloudRequest = new ParserUrlMetaData();
                    cloudRequest.parserType = PlayerURLParserType.CYVETO_CLOUD;
                    cloudRequest.url = video.url;
                    parseAndPlay(cloudRequest);
                    break;
                case BF_YINGYIN:
                    ParserUrlMetaData yingYinRequest = new ParserUrlMetaData();
                    yingYinRequest.parserType = PlayerURLParserType.CYVETO_YINGYIN;
                    yingYinRequest.url = video.url;
                    yingYinRequest.smCid = video.smCid;
                    yingYinRequest.smSize = video.smSize;
                    parseAndPlay(yingYinRequest);
                    break;
            }
        }
    }

    /**
     * 根据视的频类型,通知不同的播放类型
     * @param video
     */
    private void notifyVideoInfo(VideoBean video) {
        // Reports the URL being played, with one event code per type; LIVE also carries
        // video.liveURL. The switch needs a non-null playerType, which handleSummary sets from the
        // request's parser type before calling here.
        VideoInfo info = new VideoInfo();
        switch (video.playerType) {
            case DIRECT_LINK:
                info.playingRealUrl = video.url;
                notifyVideoInfoChanged(Constants.EVENT_TYPE_REAL_URL_DIRECT_LINK, info);
                break;
            case LIVE:
                info.liveURL = video.liveURL;
                info.playingRealUrl = video.url;
                notifyVideoInfoChanged(Constants.EVENT_TYPE_REAL_URL_LIVE, info);
                break;
            case BF_CLOUD:
                info.playingRealUrl = video.url;
                notifyVideoInfoChanged(Constants.EVENT_TYPE_REAL_URL_CYVETO_CLOUD, info);
                break;
            case BF_YINGYIN:
                info.playingRealUrl = video.url;
                notifyVideoInfoChanged(Constants.EVENT_TYPE_REAL_URL_CYVETO_YINGYIN, info);
                break;
        }
    }

    /**
     * Loads url into the current backend and does nothing when there is none. A PLAYING backend is
     * stopped first, and listeners get EVENT_TYPE_PLAYER_SET_VIDEO_PATH before the path is set.
     * Playback then starts, and a seek follows unless progress is -1. For example, a parsed cloud
     * URL with a current progress of 30000 starts and then seeks to 30000.
     */
    private void invokePlayVideo(String url, int progress) {
        L.e("---------播放视频---invokePlayVideo------>>>>"+url +"------>"+progress);
        if (currentPlayer != null) {
            if (currentPlayer.getPlayerState() == PlayerState.PLAYING) {
                currentPlayer.stop();
            }
            notifyPlayerEventChanged(Constants.EVENT_TYPE_PLAYER_SET_VIDEO_PATH);
            currentPlayer.setVideoPath(url);
            currentPlayer.start();
            if (progress != -1) {
                currentPlayer.seekTo(progress);
            }
        }
    }

    /**
     * Pending URL parse. It is replaced on each parseAndPlay and cancelled by cancelPendingParse,
     * so only the latest parse can drive playback.
     */
    private Subscription subscription;

    /**
     * 发起第三方的请求，回调的相应实现方法
     * 1.使用异步的流式编程
     *   .subscribeOn(Schedulers.newThread())  //在新的子线程中执行第三方http请求操作
     *   .observeOn(AndroidSchedulers.mainThread()) //onNext()在主线程中回调
     *   .subscribe(new Subscriber())  //发起请求,请求成功进入onNext(),失败进入onError()
     *
     * @param request 标记了某第三方平台的类型(就是一个标记),url值
     */
    private void parseAndPlay(ParserUrlMetaData request) {
        //取消正在操作的第三方请求
        cancelPendingParse();

        subscription = urlParser.parseUrl(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParserUrlSummary>() {
                               @Override
                               public void onCompleted() {
                               }

                               // Invoked during subscribe on the caller's thread, so
                               // EVENT_TYPE_PARSER_START is sent before parseAndPlay returns.
                               @Override
                               public void onStart() {
                                   super.onStart();
                                   //正在解析第三方的URL
                                   notifyPlayerEventChanged(Constants.EVENT_TYPE_PARSER_START);
                               }

                               @Override
                               public void onNext(ParserUrlSummary summary) {
                                   handleSummary(summary);
                               }

                               // Sends EVENT_TYPE_PARSER_END first, so listeners see the parse end
                               // before the error. HttpException, the JSON and text parse
                               // exceptions, UnknownHostException, SocketTimeoutException and
                               // ConnectException each map to their own code. Any other failure
                               // becomes ERROR_GENERATE_URL_FAILED.
                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                                   //第三方中的URL解析完毕
                                   notifyPlayerEventChanged(Constants.EVENT_TYPE_PARSER_END);
                                   if (e != null) {
                                       if (e instanceof HttpException) {
                                           notifyPlayerErrorChanged(Constants.ERROR_HTTP_EXCEPTION);
                                       } else if (e instanceof JsonParseException
                                               || e instanceof JSONException ||
                                               e instanceof ParseException) {
                                           notifyPlayerErrorChanged(Constants.ERROR_GENERATE_URL_FAILED);
                                       } else if (e instanceof UnknownHostException) {
                                           notifyPlayerErrorChanged(Constants.ERROR_UNKNOWN_HOST_EXCEPTION);
                                       } else if (e instanceof SocketTimeoutException) {
                                           notifyPlayerErrorChanged(Constants.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                       } else if (e instanceof ConnectException) {
                                           notifyPlayerErrorChanged(Constants.ERROR_CONNECT_EXCEPTION);
                                       } else {
                                           notifyPlayerErrorChanged(Constants.ERROR_GENERATE_URL_FAILED);
                                       }
                                   } else {
                                       notifyPlayerErrorChanged(Constants.ERROR_GENERATE_URL_FAILED);
                                   }
                               }

                               // On success, the parsed URL plays from currentVideo's progress.
                               // The reported video info uses a new VideoBean whose type is taken
                               // from the request's parser type.
                               public void handleSummary(ParserUrlSummary summary) {
                                   // A null summary or empty url counts as a parse failure.
                                   if (summary != null && !TextUtils.isEmpty(summary.url)) {
                                       notifyPlayerEventChanged(Constants.EVENT_TYPE_PARSER_END);
                                       // With no currentVideo the progress is 0, which still calls
                                       // seekTo(0), because only -1 skips the seek.
                                       long progress = currentVideo != null ? currentVideo.progress : 0;
                                       invokePlayVideo(summary.url, (int) progress);
                                       VideoBean video = new VideoBean();
                                       video.url = summary.url;
                                       if(request.parserType == PlayerURLParserType.CYVETO_CLOUD) {
                                           video.playerType = PlayerType.BF_CLOUD;
                                       } else if(request.parserType == PlayerURLParserType.CYVETO_YINGYIN) {
                                           video.playerType = PlayerType.BF_YINGYIN;
                                       }
                                       notifyVideoInfo(video);
                                   } else {
                                       notifyPlayerErrorChanged(Constants.ERROR_GENERATE_URL_FAILED);
                                   }
                               }
                           }

                );
    }

    /**
     * Unsubscribing keeps later onNext and onError calls from reaching this manager; a finished
     * subscription is left as it is.
     */
    private void cancelPendingParse() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Releases only the current backend; other entries in playersByType are left as they are.
     */
    @Override
    public void release() {
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return currentPlayer != null ? currentPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns null unless the backend is PLAYING, even when it has a definition.
     */
    @Override
    public String getCurrentDefinition() {
        //is playing
        return currentPlayer != null && currentPlayer.getPlayerState() == PlayerState.PLAYING  ?
                currentPlayer.getCurrentDefinition() : null;
    }

    @Override
    public int getBufferPercentage() {
        return currentPlayer != null ? currentPlayer.getBufferPercentage() : 0;
    }

    @Override
    public long getDuration() {
        return currentPlayer != null ? currentPlayer.getDuration() : 0;
    }

    @Override
    public String getVideoName() {
        return currentPlayer != null ? currentPlayer.getVideoName() : null;
    }

    @Override
    public void setDefinition(String definition) {
        if (currentPlayer != null) {
            currentPlayer.setDefinition(definition);
        }
    }

    @Override
    public void setDisplayAspectRatio(AspectRatio aspectRatio) {
        if (currentPlayer != null) {
            currentPlayer.setDisplayAspectRatio(aspectRatio);
        }
    }

    /**
     * Null until a backend exists.
     */
    @Override
    public PlayerState getPlayerState() {
        return currentPlayer != null ? currentPlayer.getPlayerState() : null;
    }

    @Override
    public boolean isPlaying() {
        return currentPlayer != null ? currentPlayer.isPlaying() : false;
    }

    /**
     * Makes this manager the event, error, buffering and size listener of player, so backend
     * callbacks reach the overrides below and are re-broadcast.
     */
    private void registerListeners(IPlayerManger player) {
        //回调在本类中实现
        L.e("-----1----registerListeners------onEvent---->>>>>>>>>");
        if (player != null) {
            L.e("------2---registerListeners------onEvent---->>>>>>>>>");
            player.registerPlayerEventListener(this);
            player.registerPlayerErrorListener(this);
            player.registerBufferingUpdateListener(this);
            player.registerVideoSizeChangedListener(this);
        }
    }

    /**
     * Acts only on currentPlayer, so callers must run it before replacing that field.
     */
    private void unregisterListeners() {
        if (currentPlayer != null) {
            currentPlayer.unregisterPlayerEventListener(this);
            currentPlayer.unregisterPlayerErrorListener(this);
            currentPlayer.unregisterBufferingUpdateListener(this);
            currentPlayer.unregisterVideoSizeChangedListener(this);
        }
    }

    /**
     * This callback and the three after it pass the backend's values unchanged to this manager's
     * own listeners through BasePlayerManger.
     */
    @Override
    public void onEvent(int event) {
        L.e("---------PlayerManager--------onEvent----->>>>>>");
        super.notifyPlayerEventChanged(event);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.notifyBufferingUpdate(percent);
    }

    @Override
    public void onError(int error) {
        super.notifyPlayerErrorChanged(error);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.notifyVideoSizeChangedChanged(width, height);
    }

    @Override
    public void notifyBufferingUpdate(int percent) {
        super.notifyBufferingUpdate(percent);
    }

}
