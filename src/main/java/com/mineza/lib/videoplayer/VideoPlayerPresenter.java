/*
 * Plays a channel's timed program list as if it were a broadcast, driving a PlayerManager and
 * reporting to a PlayerView. loadChannel fetches the programs and handles two cases. For a live
 * program it builds one synthetic entry from the playing stream. Otherwise it picks the entry
 * whose start–end window holds the server time and plays it with the elapsed offset as progress.
 * While a scheduled video plays, a 10-second timer re-fetches the schedule and restarts the video
 * when the player drifts too far. Player events feed load, parse and play-time statistics and
 * advance to the next entry when a video ends, network broadcasts pause, stop or replay, and time
 * changes clear the repository cache. reset() is what clears currentChannelVideo and
 * channelProgram and cancels the pending streams.
 */
package com.mineza.lib.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.mineza.lib.common.AspectRatio;
import com.mineza.lib.common.BufferingUpdateListener;
import com.mineza.lib.common.Constants;
import com.mineza.lib.common.IPlayerManger;
import com.mineza.lib.common.L;
import com.mineza.lib.common.LiveURL;
import com.mineza.lib.common.PlatformType;
import com.mineza.lib.common.PlayerErrorListener;
import com.mineza.lib.common.PlayerEventListener;
import com.mineza.lib.common.PlayerState;
import com.mineza.lib.common.VideoInfoListener;
import com.mineza.lib.common.VideoSizeChangedListener;
import com.mineza.lib.common.utils.NetworkUtils;
import com.mineza.lib.player.manager.DefaultPlayerFactory;
import com.mineza.lib.player.manager.PlayerConfig;
import com.mineza.lib.player.manager.PlayerManager;
import com.mineza.lib.player.manager.PlayerType;
import com.mineza.lib.player.manager.TypedPlayerFactory;
import com.mineza.lib.player.manager.bean.VideoBean;
import com.mineza.lib.player.settings.SettingsConfig;
import com.mineza.lib.player.settings.SettingsManager;
import com.mineza.lib.player.statistics.PlayStatus;
import com.mineza.lib.player.statistics.PlayType;
import com.mineza.lib.player.statistics.PlayerStatisticsConfiguration;
import com.mineza.lib.player.statistics.PlayerStatisticsManager;
import com.mineza.lib.player.statistics.SoftwareType;
import com.mineza.lib.player.statistics.SourceType;
import com.mineza.lib.player.statistics.UserType;
import com.mineza.lib.videoplayer.bean.ChannelBean;
import com.mineza.lib.videoplayer.bean.ChannelProgramBean;
import com.mineza.lib.videoplayer.bean.ChannelVideoBean;
import com.mineza.lib.videoplayer.bean.ErrorMessage;
import com.mineza.lib.videoplayer.bean.PlayerUrlBean;
import com.mineza.lib.videoplayer.bean.StatusBean;
import com.mineza.lib.videoplayer.bean.TimeBean;
import com.mineza.lib.videoplayer.bean.UserTypeBean;
import com.mineza.lib.videoplayer.channel.ApiClient;
import com.mineza.lib.videoplayer.channel.ChannelRepository;
import com.mineza.lib.videoplayer.view.PlayerView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Most IPlayerManger calls go straight to the wrapped PlayerManager; the presenter also registers
 * itself as that player's event and error listener. The constructor registers two broadcast
 * receivers that only onDestroy unregisters, so onDestroy must be called exactly once for each
 * instance.
 */
public class VideoPlayerPresenter extends BasePresenter
        implements
        IPlayerManger,
        PlayerErrorListener, PlayerEventListener, SettingsManager.OnMobileNetworkPlayChangedListener {

    /**
     * Created in the constructor and never reassigned, so methods below that skip the null check
     * still reach a live object until onDestroy destroys it.
     */
    private PlayerManager player;
    private PlayerView playerView;

    /**
     * Source of program lists, server time and play reports; its cache is cleared on clock
     * changes, reset, stop and destroy.
     */
    private ChannelRepository apiService;

    /**
     * Allowed drift between expected and actual position. Example: expected progress 62000 ms and
     * player position 55000 ms differ by 7000 ≥ 5000, so the video is restarted; a 3000 ms gap is
     * left alone.
     */
    private static final int syncThresholdMs = 5000;
    /**
     * Holds the loadChannel stream so reset, stop and onDestroy can cancel a load still in flight.
     */
    private Subscription programSubscription;
    /**
     * The entry treated as playing; playChannelVideo compares against it with equals to decide
     * whether a new video starts, and playNextVideo looks it up by id and start time.
     */
    private ChannelVideoBean currentChannelVideo;
    /**
     * Last fetched program, set by loadChannel only when its list is non-empty and by the fix
     * timer whenever data is present; playNextVideo walks its list.
     */
    private ChannelProgramBean<ChannelVideoBean> channelProgram;
    /**
     * Survives reset(), so reloadChannel, resume and the fix timer can reuse it after state is
     * cleared.
     */
    private ChannelBean channel;
    /**
     * The last VideoBean handed to playVideoOnNetwork, kept so resume() can replay it without a
     * new fetch; reset() does not clear it.
     */
    private VideoBean videoBean;
    /**
     * Set by resume() and setPendingResume(); playVideoOnNetwork reads it as leave to start on
     * mobile data even when mobile data is not allowed. Every connect callback clears it before
     * reloading.
     */
    private boolean pendingResume;

    /**
     * Answers whether mobile-data playback is allowed; the presenter also registers as its
     * listener, though that callback does nothing.
     */
    private SettingsManager settingsManager;

    private Context context;

    /**
     * Registered for time, date and time-zone changes; any of them clears the repository cache.
     */
    private BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != apiService) {
                apiService.clearCache();
            }
        }
    };

    /**
     * The shared statistics singleton, initialised in the constructor and deinitialised in
     * onDestroy.
     */
    private PlayerStatisticsManager statisticsManager;
    private UserTypeBean userType;
    /**
     * Set when the first frame renders; EVENT_TYPE_MEDIAPLAYER_STOP subtracts it to get play time.
     * It starts at 0, so a stop before any frame reports the whole current timestamp.
     */
    private long firstFrameTime;

    /**
     * Millisecond timestamps for load statistics. urlSetTime is set on
     * EVENT_TYPE_PLAYER_SET_VIDEO_PATH and firstFrameTime on MEDIA_INFO_VIDEO_RENDERING_START;
     * their difference is reported as the loading time.
     */
    private long playStartTime = -1;
    /**
     * Set on EVENT_TYPE_PARSER_START and subtracted on EVENT_TYPE_PARSER_END to report URL parse
     * time.
     */
    private long parseStartTime = 0;
    private long urlSetTime = 0;

    /**
     * Maps the active network to one callback. No active network, or one that is not connected,
     * counts as disconnected. A connected network of any type other than wifi, mobile or ethernet
     * triggers nothing.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            onNetworkWifiConnected();
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            onNetworkMobileConnected();
                        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            onNetworkEthernetConnected();
                        }
                    } else {
                        onNetworkDisconnected();
                    }
                } else {
                    onNetworkDisconnected();
                }
            }
        }

    };

    /**
     * Defaults to the mobile platform, which selects DefaultPlayerFactory below.
     */
    public VideoPlayerPresenter(Context context) {
        this(context, PlatformType.MOBILE_ANDROID);
    }

    /**
     * The order matters: the player must exist before the listener registrations at the end, which
     * delegate to it, and context must be stored before registerReceivers uses it.
     */
    public VideoPlayerPresenter(Context context, PlatformType platformType) {
        try {
            // If the package lookup fails the error is only printed and ApiClient gets no version.
            ApiClient.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        player = new PlayerManager();
        // Both TV carousel platform types get a TypedPlayerFactory; every other platform gets the
        // default factory.
        PlayerConfig playerConfig = new PlayerConfig.Builder(context.getApplicationContext())
                .setPlayerFactory(platformType == PlatformType.TV_CAROUSEL_INNER
                        || platformType == PlatformType.TV_CAROUSEL_OUTER
                        ? new TypedPlayerFactory() : new DefaultPlayerFactory())
                .setPlatformType(platformType)
                .build();
        player.init(playerConfig);
        //statistics
        statisticsManager = PlayerStatisticsManager.getInstance();
        // Stays null for a platform type the switch does not list, and is passed to the statistics
        // config as is.
        SoftwareType softwareType = null;
        switch (platformType) {
            case MOBILE_ANDROID:
                softwareType = SoftwareType.MOBILE_ANDROID;
                break;
            case TV_CAROUSEL_INNER:
                softwareType = SoftwareType.TV_CAROUSEL_INNER;
                break;
            case TV_CAROUSEL_OUTER:
                softwareType = SoftwareType.TV_CAROUSEL_OUTER;
                break;
        }
        statisticsManager.init(new PlayerStatisticsConfiguration.Builder()
                .softwareType(softwareType)
                .playType(PlayType.CAROUSEL)
                .build());
        statisticsManager.initStatistics();
        // Every session starts as a visitor; setUserType can add another type later.
        statisticsManager.addUserType(UserType.VISITOR);

        settingsManager = new SettingsManager();
        SettingsConfig settingsConfig = new SettingsConfig.Builder(context.getApplicationContext()).build();
        settingsManager.setConfig(settingsConfig);
        // Registration is symmetric with removeListener in onDestroy.
        settingsManager.addListener(this);

        apiService = new ChannelRepository(platformType);
        this.context = context;
        // The presenter listens to its own player, so onEvent and onError below receive the
        // player's callbacks.
        registerPlayerEventListener(this);
        registerPlayerErrorListener(this);

        registerReceivers();
    }

    /**
     * Each receiver gets its own filter: one for clock changes, one for connectivity changes.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeChangeReceiver, filter);

        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this must run once per registerReceivers.
     */
    private void unregisterReceivers() {
        context.unregisterReceiver(timeChangeReceiver);
        context.unregisterReceiver(networkReceiver);
    }

    /**
     * Stores the type and adds the matching statistics user type; each of the three cases maps
     * one-to-one.
     */
    public void setUserType(UserTypeBean userType) {
        this.userType = userType;
        switch (userType) {
            case VISITOR:
                if (null != statisticsManager) {
                    statisticsManager.addUserType(UserType.VISITOR);
                }
                break;
            case VIP:
                if (null != statisticsManager) {
                    statisticsManager.addUserType(UserType.VIP);
                }
                break;
            case LOGIN:
                if (null != statisticsManager) {
                    statisticsManager.addUserType(UserType.LOGIN);
                }
                break;
        }
    }

    /**
     * Rejects null, then embeds the player's own view in the given PlayerView. Until this is
     * called, most view updates elsewhere are skipped by their null checks.
     */
    public void setPlayerView(PlayerView playerView) {
        if (playerView == null) {
            throw new IllegalArgumentException("player view must not be null...");
        }
        this.playerView = playerView;
        this.playerView.addPlayerView(player.getPlayerView());
    }

    /**
     * Timers and the program subscription are cancelled before player.destroy(), so their later
     * ticks no longer call into the player; receivers are unregistered last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != apiService) {
            apiService.clearCache();
        }
        statisticsManager.deinitStatistics();
        cancelFixTimer();
        cancelNotPlayTimer();
        cancelProgramSubscription();
        if (player != null) {
            player.destroy();
        }
        if (null != settingsManager) {
            settingsManager.removeListener(this);
            settingsManager.onDestroy();
        }
        unregisterReceivers();
    }

    /**
     * reset() runs first, which cancels any previous load and the fix timer and clears
     * currentChannelVideo. The first video this load emits therefore always counts as new. The
     * channel is stored even when it is null or has no id, and in that case nothing is fetched.
     */
    public void loadChannel(final ChannelBean channel) {
        L.e("----------getChannelPrograms-------->>" + channel);
        reset();
        this.channel = channel;
        if (channel == null || TextUtils.isEmpty(channel.id)) {
            return;
        }
        PlayerStatisticsManager.getInstance().addChannelId(channel.id);
        // The fetch runs on a new thread and results come back on the main thread. The filter
        // reports errors and stores the program, then the list is shown. Live or scheduled
        // handling yields at most one video, and the subscriber plays it.
        programSubscription = apiService.fetchChannelPrograms(channel.id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<StatusBean<ChannelProgramBean<ChannelVideoBean>>, Boolean>() {

                    @Override
                    public Boolean call(StatusBean<ChannelProgramBean<ChannelVideoBean>> bean) {
                        L.e("----------获取当前的频道列表------->>>" + bean);
                        // A null response is reported as error code 1.
                        if (bean == null) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.code = 1;
                            notifyError(errorMessage);
                        } else {
                            // A successful status with no data or an empty list is reported as
                            // code 2 with a fixed message; a failed status passes on the server's
                            // own code and message.
                            if (bean.is200()) {
                                boolean hasData = !(bean.getData() == null
                                        || bean.getData().list == null
                                        || bean.getData().list.size() == 0);
                                if (!hasData) {
                                    ErrorMessage errorMessage = new ErrorMessage();
                                    errorMessage.code = 2;
                                    errorMessage.message = "暂无节目";
                                    notifyError(errorMessage);
                                } else {
                                    channelProgram = bean.getData();
                                }
                            } else {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.code = bean.getError_no();
                                errorMessage.message = bean.getError_msg();
                                notifyError(errorMessage);
                            }
                        }
                        // Only responses with a non-empty list pass, so the steps below can read
                        // getData().list without checks.
                        return (bean != null
                                && bean.getData() != null
                                && bean.getData().list != null
                                && bean.getData().list.size() > 0);
                    }
                })
                .doOnNext(new Action1<StatusBean<ChannelProgramBean<ChannelVideoBean>>>() {

                    @Override
                    public void call(StatusBean<ChannelProgramBean<ChannelVideoBean>> bean) {
                        if (null != playerView) {
                            playerView.showVideoList(bean.getData().list);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (null != playerView) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.throwable = throwable;
                            errorMessage.code = 1;
                            notifyError(errorMessage);
                        }
                    }
                })
                .map(new Func1<StatusBean<ChannelProgramBean<ChannelVideoBean>>, ChannelProgramBean<ChannelVideoBean>>() {

                    @Override
                    public ChannelProgramBean<ChannelVideoBean> call(StatusBean<ChannelProgramBean<ChannelVideoBean>> bean) {
                        return bean.getData();
                    }
                })
                .flatMap(new Func1<ChannelProgramBean<ChannelVideoBean>, Observable<ChannelVideoBean>>() {

                    @Override
                    public Observable<ChannelVideoBean> call(final ChannelProgramBean<ChannelVideoBean> programBean) {
                        Observable<ChannelVideoBean> obs;
                        // A live program without a playing stream yields an empty stream, so
                        // nothing is played and onCompleted does nothing.
                        if (programBean.isLiving()) {
                            if (programBean.playing != null) {
                                final ChannelVideoBean videoBean = new ChannelVideoBean();
                                // The id "-100" marks this synthetic live entry; playChannelVideo
                                // and sendVideoStatistics skip their video-id reporting for it.
                                videoBean.id = "-100";
                                PlayerUrlBean playerUrlBean = new PlayerUrlBean();
                                LiveURL liveUrl = new LiveURL();
                                liveUrl.HDL = programBean.playing.HDL;
                                liveUrl.RTMP = programBean.playing.RTMP;
                                liveUrl.HLS = programBean.playing.HLS;
                                liveUrl.SnapShot = programBean.playing.SnapShot;
                                playerUrlBean.liveUrl = liveUrl;
                                playerUrlBean.source = PlayerUrlBean.SOURCE_TYPE_LIVE;
                                videoBean.url = playerUrlBean;
                                // vtype "2" keeps this entry out of the showChannel call below,
                                // which runs only for vtype "1"; the live entry is shown through
                                // showProgram instead.
                                videoBean.vtype = "2";
                                if (null != playerView) {
                                    playerView.showProgram(videoBean, programBean);
                                }
                                obs = Observable.just(videoBean);
                            } else {
                                obs = Observable.empty();
                            }
                        } else {
                            // A scheduled program is matched against server time; this also sets
                            // channel.currentPlayingVideoBean and channel.nextPlayingVideoBean.
                            obs = createScheduleObservable(programBean.list, VideoPlayerPresenter.this.channel);
                        }
                        return obs;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ChannelVideoBean>() {

                    @Override
                    public void call(ChannelVideoBean channelVideoBean) {
                        L.e("------------当前正在播放的视频-------xxxxx-->>>>>" + channelVideoBean);
                        if (channelVideoBean != null) {
                            try {
                                if ("1".equals(channelVideoBean.vtype)) {
                                    // Any exception from the view here, including a missing view,
                                    // is printed and swallowed so the video still reaches onNext.
                                    playerView.showChannel(channel, channelVideoBean, channel.nextPlayingVideoBean);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .subscribe(new Subscriber<ChannelVideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onStart() {
                        // Runs during subscribe, before any data arrives, so the player is hidden
                        // while the program loads.
                        super.onStart();
                        if (null != playerView) {
                            playerView.hidePlayer();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        L.e("----getChannelPrograms-----当前正在播放的视频----错误------>>>>");
                        if (null != playerView) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.throwable = e;
                            errorMessage.code = 1;
                            playerView.showError(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(ChannelVideoBean channelVideoBean) {
                        // Goes through the scheduler path, so statistics are recorded and a fix
                        // timer starts for non-live sources.
                        playVideo(channelVideoBean);
                    }
                });
    }

    private void cancelProgramSubscription() {
        if (programSubscription != null && !programSubscription.isUnsubscribed()) {
            programSubscription.unsubscribe();
        }
    }

    /**
     * Shows the error if a view is attached and always records the error code and a PLAY_ERROR
     * status.
     */
    private void notifyError(ErrorMessage errorMessage) {
        if (null != playerView) {
            playerView.showError(errorMessage);
        }
        if (null != errorMessage) {
            PlayerStatisticsManager.getInstance().addErrorCode("" + errorMessage.code);
        }
        PlayerStatisticsManager.getInstance().addPlayStatus(PlayStatus.PLAY_ERROR);
    }

    /**
     * The field is set before the view call, so it holds the new video even if the view throws;
     * exceptions are printed and swallowed.
     */
    private void updateCurrentVideo(final ChannelVideoBean channelVideoBean) {
        L.e("-----4---startFixNotPlayTimer---------->>>>" + channelVideoBean);
        if (channelVideoBean != null) {
            L.e("-----5---startFixNotPlayTimer---------->>>>" + channelVideoBean);
            currentChannelVideo = channelVideoBean;
            try {
                L.e("-----6---startFixNotPlayTimer---------->>>>" + channelVideoBean);
                playerView.showNextVideo(channelVideoBean);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Yields nothing for a null or empty list. Otherwise it fetches server time and emits the
     * first entry whose window holds it. It then records the entry after it as the channel's next
     * video.
     */
    private Observable<ChannelVideoBean> createScheduleObservable(final List<ChannelVideoBean> videos, final ChannelBean channel) {
        L.e("--###--------startFixNotPlayTimer-------->>>" + videos);
        if (videos == null || videos.size() <= 0) return Observable.empty();
        return apiService.fetchTime()
                .subscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<TimeBean>() {

                    @Override
                    public void call(TimeBean timeBean) {
                        logTime(timeBean);
                    }

                    private void logTime(TimeBean timeBean) {
                        if (timeBean != null && null != playerView) {
                            L.e("当前时间为--------------" + timeBean);
                        }
                    }
                })
                .flatMap(new Func1<TimeBean, Observable<ChannelVideoBean>>() {

                    @Override
                    public Observable<ChannelVideoBean> call(final TimeBean timeBean) {
                        // isCurrentVideo also writes progress into the matching entry, so the
                        // emitted object carries its playback offset.
                        return Observable.from(videos).first(new Func1<ChannelVideoBean, Boolean>() {

                            @Override
                            public Boolean call(ChannelVideoBean channelVideoBean) {
                                return isCurrentVideo(channelVideoBean, timeBean, channel);
                            }
                        });
                    }
                })
                .doOnNext(new Action1<ChannelVideoBean>() {

                    @Override
                    public void call(ChannelVideoBean channelVideoBean) {
                        //记录下一个播放视频
                        updateNextVideo(channelVideoBean);
                    }

                    // Matches by id and start time, the same rule playNextVideo uses, because one
                    // id can appear at several times. No match clears the next video. When the
                    // match is the last entry, the index check below fails and the field keeps its
                    // earlier value.
                    private void updateNextVideo(ChannelVideoBean channelVideoBean) {
                        if (channelVideoBean == null || channel == null) {
                            return;
                        }
                        int index = -1;
                        for (int i = 0; i < videos.size(); i++) {
                            ChannelVideoBean bean = videos.get(i);
                            if (bean != null
                                    && !TextUtils.isEmpty(bean.id)
                                    && bean.id.equals(channelVideoBean.id)
                                    && bean.getStarttime() == channelVideoBean.getStarttime()) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            if (null != channel) {
                                channel.nextPlayingVideoBean = null;
                            }
                            return;
                        }
                        index++;
                        if (index >= 0
                                && index < videos.size()
                                && null != videos
                                && null != channel) {
                            channel.nextPlayingVideoBean = videos.get(index);
                        }
                    }
                });
    }

    /**
     * Start and end are multiplied by 1000 before being compared with serverTime, so they are read
     * as seconds on the server-time millisecond scale. The window is start-inclusive and
     * end-exclusive. Example: start 1000, end 1600, serverTime 1300000 gives 1000000 ≤ 1300000 <
     * 1600000, so progress is 300000 ms.
     */
    private boolean isCurrentVideo(
            ChannelVideoBean channelVideoBean,
            TimeBean timeBean,
            ChannelBean channel) {
        boolean result = false;
        long now = timeBean.serverTime;
        long channelVideoBeanStartTime = channelVideoBean.getStarttime() * 1000L;
        if (channelVideoBeanStartTime <= now) {
            long channelVideoBeanEndTime = channelVideoBean.getEndtime() * 1000L;
            if (channelVideoBeanEndTime > now) {
                channelVideoBean.progress = now - channelVideoBeanStartTime;
                L.e("------------找到当前正在播放的视频------>>>" + channelVideoBean);
                if (channel != null) {
                    // Side effect on the shared channel object, seen by later code that reads
                    // currentPlayingVideoBean.
                    channel.currentPlayingVideoBean = channelVideoBean;
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Subscription of the drift-correction timer; startFixTimer and cancelFixTimer manage it.
     */
    private Subscription fixTimerSubscription;

    /**
     * Cancels both timers first, so at most one createFixTimer stream from these two methods runs
     * at a time.
     */
    private void startFixTimer() {
        cancelFixTimer();
        cancelNotPlayTimer();
        fixTimerSubscription = createFixTimer()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelVideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ChannelVideoBean channelVideoBean) {
                        syncPlaybackProgress(channelVideoBean);
                    }

                    private void syncPlaybackProgress(ChannelVideoBean channelVideoBean) {
                        if (player != null) {
                            // Math.abs of the constant is just 5000; the comparison is ≥, so a gap
                            // of exactly 5000 ms already restarts.
                            boolean outOfSync = Math.abs(syncThresholdMs) <= Math.abs(
                                    channelVideoBean.progress - player.getCurrentPosition());
                            L.e(outOfSync + "--是否校准--应该播放的进度->" + channelVideoBean.progress + "------正在播放的进度-->>>" + player.getCurrentPosition() + "----------当前时间和视频播放时间矫正-------->>>>" + Math.abs(channelVideoBean.progress - player.getCurrentPosition()));
                            if (outOfSync) {
                                // fromScheduler false skips the video-id, source and PLAY_TRY
                                // statistics and does not restart this timer, which keeps ticking.
                                playChannelVideo(channelVideoBean, false);
                            }
                        }
                    }
                });
    }

    /**
     * Entry point for videos chosen by a schedule or by playNextVideo; fromScheduler is true.
     */
    private void playVideo(
            ChannelVideoBean channelVideoBean) {
        playChannelVideo(channelVideoBean, true);
    }

    /**
     * The guarded block runs only when a view is attached and the video differs from
     * currentChannelVideo. It stops a playing player, updates the view and reports the play. The
     * rest always runs: it records the video and builds a VideoBean from the first matching source
     * kind, then dispatches it. If the entry has no url, nothing is played.
     */
    private void playChannelVideo(
            ChannelVideoBean channelVideoBean,
            boolean fromScheduler) {
        try {
            if (null != playerView && (currentChannelVideo == null || !currentChannelVideo.equals(channelVideoBean))) {
                long now = System.currentTimeMillis();
                L.e("----1--playChannelVideo----currentChannelVideo->>>>>" + currentChannelVideo);
                L.e("----2--playChannelVideo----channelVideoBean->>>>>" + channelVideoBean);
                if (null != currentChannelVideo) {
                    if (!currentChannelVideo.equals(channelVideoBean)) {
                    }
                }
                if (player != null
                        && player.getPlayerState() == PlayerState.PLAYING) {
                    L.e("------playChannelVideo---------如果当前正在播放视频--------->>>>>");
                    player.stop();
                }
                // Written here but not read anywhere in this class.
                playStartTime = now;
                updateCurrentVideo(channelVideoBean);
                sendVideoStatistics(channelVideoBean);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Set again outside the guarded block, so the video becomes current even when no view is
        // attached.
        currentChannelVideo = channelVideoBean;
        if (fromScheduler && !"-100".equals(channelVideoBean.id)) {
            PlayerStatisticsManager.getInstance().addVideoId(channelVideoBean.id);
        }
        L.e("------getChannelPrograms----当前播放的视频----频道视频信息---->>>" + channelVideoBean);
        // A local bean shadowing the field; playVideoOnNetwork copies it into the field.
        VideoBean videoBean = new VideoBean();
        videoBean.progress = channelVideoBean.progress;
        PlayerUrlBean playerUrlBean = channelVideoBean.url;
        if (playerUrlBean != null) {
            L.e("--------getChannelPrograms--当前播放的视频----地址信息---->>>" + playerUrlBean);
            // The source checks run in a fixed order and only the first that matches fills the
            // bean; a URL matching none leaves url and playerType unset.
            if (playerUrlBean.isBFCloudSource()) {
                videoBean.url = playerUrlBean.bfcloud;
                videoBean.playerType = PlayerType.BF_CLOUD;
                if (fromScheduler) {
                    PlayerStatisticsManager.getInstance().addPlaySource(SourceType.CYVETO_YUN);
                }
                L.e("------getChannelPrograms----当前播放的视频----暴风云地址信息---->>>" + videoBean);
            } else if (playerUrlBean.isBFYingYinSource()) {
                videoBean.url = playerUrlBean.smStorm;
                videoBean.smCid = playerUrlBean.smCid;
                videoBean.smSize = playerUrlBean.smSize;
                videoBean.playerType = PlayerType.BF_YINGYIN;
                if (fromScheduler) {
                    PlayerStatisticsManager.getInstance().addPlaySource(SourceType.CYVETO_YINGYIN);
                }
                L.e("------getChannelPrograms----当前播放的视频----暴风影音地址信息---->>>" + videoBean);
            } else if (playerUrlBean.isLiveSource()) {
                // Live playback uses the RTMP address as the main url and also keeps every live
                // address.
                videoBean.url = playerUrlBean.liveUrl.RTMP;
                videoBean.liveURL = playerUrlBean.liveUrl;
                videoBean.playerType = PlayerType.LIVE;
                if (fromScheduler) {
                    PlayerStatisticsManager.getInstance().addPlaySource(SourceType.QINIU);
                }
                L.e("-----getChannelPrograms-----当前播放的视频----直播地址信息---->>>" + videoBean);
            } else if (playerUrlBean.isDirectLink()) {
                videoBean.url = playerUrlBean.directLinkUrl;
                videoBean.playerType = PlayerType.DIRECT_LINK;
                L.e("-------getChannelPrograms---当前播放的视频----直播地址信息---->>>" + videoBean);
            }

            // Live and direct-link sources go through playLive. Its reset() cancels the fix timer
            // and clears currentChannelVideo and channelProgram. A later ENDED event therefore
            // reloads the channel rather than advancing. Only live sources record PLAY_TRY here.
            if (playerUrlBean.isLiveSource()) {
                PlayerStatisticsManager.getInstance().addPlayStatus(PlayStatus.PLAY_TRY);
                playLive(channelVideoBean, videoBean);
            } else if (playerUrlBean.isDirectLink()) {
                playLive(channelVideoBean, videoBean);
            } else {
                // Other sources start the drift-correction timer only on the scheduler path; a
                // drift restart reaches this with fromScheduler false and leaves the running timer
                // alone.
                playVideoOnNetwork(channelVideoBean, videoBean);
                if (fromScheduler) {
                    PlayerStatisticsManager.getInstance().addPlayStatus(PlayStatus.PLAY_TRY);
                    startFixTimer();
                }
            }
        }
    }

    /**
     * Remembers videoBean so that resume() can replay it. The first branch covers wifi, ethernet,
     * and mobile data only when mobile data is allowed or a resume is pending. Otherwise on mobile
     * data the video is only shown, and every other case also plays.
     */
    private void playVideoOnNetwork(ChannelVideoBean channelVideoBean, VideoBean videoBean) {
        // Stored before any network check, so a video that is only shown on mobile data can still
        // be replayed later by resume().
        this.videoBean = videoBean;
        L.d("----------------------------playVideo-----");
        if (NetworkUtils.isNetWorkTypeWifi(context)
                || NetworkUtils.isEthernetConnected(context)
                || (NetworkUtils.isNetWorkTypeMobile(context)
                && (settingsManager.isMobileNetworkPlay() || pendingResume))) {
            player.play(videoBean);
            L.d("----------------------------playVideo--------wifi--有线---启播");
            if (null != playerView) {
                playerView.showProgress();
            }
        } else if (NetworkUtils.isNetWorkTypeMobile(context)) {
            if (null != playerView) {
                playerView.showVideoInfo(channelVideoBean);
            }
        } else {
            player.play(videoBean);
            if (null != playerView) {
                playerView.showProgress();
            }
        }
    }

    /**
     * The pending flag lets a stored video start on mobile data despite the setting. The replayed
     * bean keeps the progress computed when it was built. If reset() has cleared
     * currentChannelVideo, the channel is loaded again instead, and a null channel only resets.
     */
    public void resume() {
        pendingResume = true;
        if (videoBean != null && currentChannelVideo != null) {
            playVideoOnNetwork(currentChannelVideo, videoBean);
        } else {
            loadChannel(channel);
        }
    }

    /**
     * Same replay-or-reload path as resume() with a caller-chosen flag; the network callbacks pass
     * false, so mobile data then follows the setting.
     */
    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
        if (videoBean != null && currentChannelVideo != null) {
            playVideoOnNetwork(currentChannelVideo, videoBean);
        } else {
            loadChannel(channel);
        }
    }

    /**
     * Unsubscribes the drift timer if it is active; safe to call when none was started.
     */
    public void cancelFixTimer() {
        if (fixTimerSubscription != null && !fixTimerSubscription.isUnsubscribed()) {
            fixTimerSubscription.unsubscribe();
        }
    }


    /**
     * Emits every 10 seconds, first after 10 seconds. Each tick re-fetches the current channel's
     * programs, stores any data as channelProgram and re-matches the schedule against server time.
     * A null list yields no emission for that tick, while an error from the fetch or an unmatched
     * schedule ends the whole stream.
     */
    public Observable<ChannelVideoBean> createFixTimer() {
        L.e("--#############--------startFixNotPlayTimer---fixTimerSingle----->>>" + channel);
        return Observable.interval(10, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<List<ChannelVideoBean>>>() {

                    @Override
                    public Observable<List<ChannelVideoBean>> call(Long aLong) {
                        L.e("--#--------startFixNotPlayTimer-------->>>" + channel);
                        return apiService.fetchChannelPrograms(channel.id)
                                .map(new Func1<StatusBean<ChannelProgramBean<ChannelVideoBean>>, List<ChannelVideoBean>>() {

                                    @Override
                                    public List<ChannelVideoBean> call(StatusBean<ChannelProgramBean<ChannelVideoBean>> bean) {
                                        if (bean != null && bean.getData() != null) {
                                            channelProgram = bean.getData();
                                        }
                                        return bean == null || bean.getData() == null ? null : bean.getData().list;
                                    }
                                });
                    }
                })
                .flatMap(new Func1<List<ChannelVideoBean>, Observable<ChannelVideoBean>>() {

                    @Override
                    public Observable<ChannelVideoBean> call(List<ChannelVideoBean> videos) {
                        L.e("--##--------startFixNotPlayTimer-------->>>" + videos);
                        return createScheduleObservable(videos, channel);
                    }
                });
    }

    /**
     * Every 5 seconds re-matches the same fixed list against a fresh server time, without
     * re-fetching the programs.
     */
    public Observable<ChannelVideoBean> createPollingObservable(final List<ChannelVideoBean> videos) {
        return Observable
                .interval(5, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<List<ChannelVideoBean>>>() {

                    @Override
                    public Observable<List<ChannelVideoBean>> call(Long aLong) {
                        return Observable.just(videos);
                    }
                })
                .flatMap(new Func1<List<ChannelVideoBean>, Observable<ChannelVideoBean>>() {

                    @Override
                    public Observable<ChannelVideoBean> call(List<ChannelVideoBean> videos) {
                        return createScheduleObservable(videos, channel);
                    }
                });
    }

    /**
     * Turns player events into statistics and advances playback when a video ends.
     */
    @Override
    public void onEvent(int code) {
        L.e("-------VideoPlayerPresenter------onEvent----------->>>>" + code);
        switch (code) {
            case Constants.MEDIA_INFO_VIDEO_RENDERING_START:
                firstFrameTime = System.currentTimeMillis();
                // Example: path set at 10000 ms and first frame at 12500 ms give a loading time of
                // 2500 ms. urlSetTime starts at 0, so a frame before any SET_VIDEO_PATH event
                // reports the whole timestamp.
                long loadingTime = firstFrameTime - urlSetTime;
                PlayerStatisticsManager.getInstance().addLoadingTime(loadingTime);
                L.e("------第一帧播放成功-------START---->>>>" + loadingTime);
                PlayerStatisticsManager.getInstance().addPlayStatus(PlayStatus.PLAY_SUCCESS);
                break;

            // Advances through the stored program list, falling back to a reload when it cannot
            // find a next entry.
            case Constants.EVENT_TYPE_MEDIAPLAYER_ENDED:
                playNextVideo();
                break;

            case Constants.EVENT_TYPE_MEDIAPLAYER_STOP:
                PlayerStatisticsManager.getInstance().addPlayTime(System.currentTimeMillis() - firstFrameTime);
                PlayerStatisticsManager.getInstance().addPlayStatus(PlayStatus.PLAY_END);
                break;
            case Constants.EVENT_TYPE_PARSER_START:
                parseStartTime = System.currentTimeMillis();
                L.e("------开始解析-------START---->>>>" + parseStartTime);
                break;
            case Constants.EVENT_TYPE_PARSER_END:
                long time = System.currentTimeMillis() - parseStartTime;
                L.e("------结束解析-------END---->>>>" + time);
                PlayerStatisticsManager.getInstance().addParseUrlTime(time);
                break;
            case Constants.EVENT_TYPE_PLAYER_SET_VIDEO_PATH:
                urlSetTime = System.currentTimeMillis();
                L.e("------设置视频地址-------START---->>>>" + urlSetTime);
                break;
        }
    }

    /**
     * Player errors are only recorded in statistics; the view is not told.
     */
    @Override
    public void onError(int code) {
        PlayerStatisticsManager.getInstance().addErrorCode("" + code);
        PlayerStatisticsManager.getInstance().addPlayStatus(PlayStatus.PLAY_ERROR);
    }

    /**
     * Finds the current entry by id and start time in the stored list and plays the one after it.
     * Example: list [A, B, C] with current B plays C. Current C, a missing current or list, or no
     * match reloads the channel.
     */
    private void playNextVideo() {
        if (currentChannelVideo == null
                || channelProgram == null
                || channelProgram.list == null
                || channelProgram.list.size() <= 0) {
            L.e("-------3---没有找到下一个播放的视频,重新获取视频列表--------->>>>>");
            reloadChannel();
            return;
        }
        List<ChannelVideoBean> programVideos = channelProgram.list;
        int index = -1;
        for (int i = 0; i < programVideos.size(); i++) {
            ChannelVideoBean bean = programVideos.get(i);
            if (bean != null
                    && !TextUtils.isEmpty(bean.id)
                    && bean.id.equals(currentChannelVideo.id)
                    && bean.getStarttime() == currentChannelVideo.getStarttime()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            reloadChannel();
            L.e("------1----没有找到下一个播放的视频,重新获取视频列表--------->>>>>");
            return;
        }
        index++;
        if (index < programVideos.size() && programVideos.get(index) != null) {
            ChannelVideoBean bean = programVideos.get(index);
            L.e("----------播放完毕,播放下一个视频----->>>>" + bean);
            // The scheduler path starts a new fix timer and reports the next entry as a fresh
            // play.
            playVideo(bean);
        } else {
            L.e("-------2---没有找到下一个播放的视频,重新获取视频列表--------->>>>>");
            reloadChannel();
        }
    }

    /**
     * Passes the path straight to the player without clearing any schedule state; playVideoPath
     * does the reset first.
     */
    @Override
    public void setVideoPath(String videoPath) {
        player.setVideoPath(videoPath);
    }

    /**
     * reset() runs before playing, so no fix timer or earlier load can replace the live stream.
     */
    private void playLive(ChannelVideoBean videoBean, VideoBean liveBean) {
        L.e("------------开始直播------------->>>>" + liveBean);
        reset();
        playVideoOnNetwork(videoBean, liveBean);
    }

    /**
     * Cancels the timer and load and clears cached data and the current video and program. It
     * leaves the player running and keeps channel and videoBean for reloads and resume.
     */
    public void reset() {
        cancelFixTimer();
        cancelProgramSubscription();
        if (null != apiService) {
            apiService.clearCache();
        }
        if (null != playerView) {
            playerView.showDebugInfo(null);
        }
        currentChannelVideo = null;
        channelProgram = null;
    }

    /**
     * Plays an arbitrary path after reset(), so schedule timers do not override it.
     */
    public void playVideoPath(String videoPath) {
        reset();
        setVideoPath(videoPath);
    }

    public void refresh() {
        reloadChannel();
    }

    /**
     * Does nothing when no channel has been loaded.
     */
    private void reloadChannel() {
        if (channel != null) {
            loadChannel(channel);
        }
    }

    public ChannelRepository getApiService() {
        return apiService;
    }

    @Override
    public void start() {
        L.e("----------start----------->>>>>");
        player.start();
    }

    @Override
    public void pause() {
        L.e("----------pause--------->>>>>>>>");
        player.pause();
    }

    /**
     * Unlike stopPlayer, this also clears the repository cache; neither one cancels the not-play
     * timer or clears currentChannelVideo.
     */
    @Override
    public void stop() {
        L.e("----------stop--------->>>>>>>>");
        cancelFixTimer();
        cancelProgramSubscription();
        player.stop();
        if (null != apiService) {
            apiService.clearCache();
        }
    }

    public void stopPlayer() {
        L.e("----------stopPlayer--------->>>>>>>>");
        cancelFixTimer();
        cancelProgramSubscription();
        player.stop();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    @Override
    public String getVideoName() {
        return player.getVideoName();
    }

    @Override
    public void setDefinition(String definition) {
        player.setDefinition(definition);
    }

    @Override
    public void setDisplayAspectRatio(AspectRatio aspectRatio) {
        // The only delegate here that checks player for null.
        if (null != player) {
            player.setDisplayAspectRatio(aspectRatio);
        }
    }

    @Override
    public String getCurrentDefinition() {
        return player.getCurrentDefinition();
    }

    @Override
    public List<String> getAllDefinitions() {
        return player.getAllDefinitions();
    }

    @Override
    public PlayerState getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void registerPlayerErrorListener(PlayerErrorListener listener) {
        player.registerPlayerErrorListener(listener);
    }

    @Override
    public void unregisterPlayerErrorListener(PlayerErrorListener listener) {
        player.unregisterPlayerErrorListener(listener);
    }

    @Override
    public void registerPlayerEventListener(PlayerEventListener listener) {
        player.registerPlayerEventListener(listener);
    }

    @Override
    public void unregisterPlayerEventListener(PlayerEventListener listener) {
        player.unregisterPlayerEventListener(listener);
    }

    @Override
    public void registerVideoSizeChangedListener(VideoSizeChangedListener listener) {
        player.registerVideoSizeChangedListener(listener);
    }

    @Override
    public void unregisterVideoSizeChangedListener(VideoSizeChangedListener listener) {
        player.unregisterVideoSizeChangedListener(listener);
    }

    @Override
    public void registerBufferingUpdateListener(BufferingUpdateListener listener) {
        player.registerBufferingUpdateListener(listener);
    }

    @Override
    public void unregisterBufferingUpdateListener(BufferingUpdateListener listener) {
        player.unregisterBufferingUpdateListener(listener);
    }

    @Override
    public void registerVideoInfoListener(VideoInfoListener listener) {
        player.registerVideoInfoListener(listener);
    }

    @Override
    public void unregisterVideoInfoListener(VideoInfoListener listener) {
        player.unregisterVideoInfoListener(listener);
    }

    @Override
    public View getPlayerView() {
        return player.getPlayerView();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * 无网络
     */
    private void onNetworkDisconnected() {
        // The error is sent even when nothing is playing. Playback is paused, not stopped.
        if (null != player) {
            // Sent before the state check, so listeners hear of the disconnect even when playback
            // was not active.
            player.notifyPlayerErrorChanged(Constants.ERROR_NETWORK_DISCONNECTED);
        }
        L.e("---------------onNetworkDisconnected-------->>>>>>>>>>");
        if (null != player && player.getPlayerState() == PlayerState.PLAYING) {
            player.pause();
        }
    }

    /**
     * wifi已连接
     */
    public void onNetworkWifiConnected() {
        L.e("---------------onNetworkWifiConnected-------->>>>>>>>>>");
        // Cleared first so a pending resume from before does not let playback start on the new
        // network under the wrong rule.
        pendingResume = false;
        if (null != player) {
            player.notifyPlayerEventChanged(Constants.EVENT_TYPE_NETWORK_WIFI);
        }
        // A player that is already playing is left alone; anything else replays the stored video
        // or reloads the channel.
        if (player.getPlayerState() != PlayerState.PLAYING) {
            setPendingResume(false);
        }
    }

    /**
     * 有线已连接
     */
    public void onNetworkEthernetConnected() {
        L.e("---------------onNetworkEthernetConnected-------->>>>>>>>>>");
        // Same handling as the wifi callback, with the ethernet event sent instead.
        pendingResume = false;
        if (null != player) {
            player.notifyPlayerEventChanged(Constants.EVENT_TYPE_NETWORK_ETHERNET);
        }
        if (player.getPlayerState() != PlayerState.PLAYING) {
            setPendingResume(false);
        }
    }

    /**
     * 移动网络已连接
     */
    public void onNetworkMobileConnected() {
        L.e("---------------onNetworkMobileConnected-------->>>>>>>>>>");
        if (null != player) {
            // pendingResume is not cleared here directly; setPendingResume below clears it when
            // the player is not playing.
            player.notifyPlayerEventChanged(Constants.EVENT_TYPE_NETWORK_MOBILE);
        }
        // When mobile data is not allowed the player is stopped. Because it is then not playing,
        // setPendingResume below still runs, and playVideoOnNetwork then only shows the video info.
        if (!settingsManager.isMobileNetworkPlay()) {
            player.stop();
        }
        if (player.getPlayerState() != PlayerState.PLAYING) {
            setPendingResume(false);
        }
    }

    /**
     * Left empty, so changing the mobile-data setting has no effect until the next network
     * callback or resume().
     */
    @Override
    public void onMobileNetworkPlayChanged(boolean isMobileDataAllowed) {

    }

    /**
     * Reports a play to the server on a background thread and only logs the response. It is
     * skipped for an empty id or the synthetic live id "-100". It runs only from
     * playChannelVideo's guarded block, so it fires once per video change while a view is
     * attached.
     */
    private void sendVideoStatistics(ChannelVideoBean videoBean) {
        L.e("-----------videoPlayStatistics---START------>>>>>");
        if (videoBean != null && !TextUtils.isEmpty(videoBean.id) && !"-100".equals(videoBean.id)) {
            apiService.pushVideo(videoBean.id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<StatusBean<String>>() {
                        @Override
                        public void onCompleted() {
                            L.e("-----------videoPlayStatistics---END------>>>>>");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            L.e("-----------videoPlayStatistics---onError------>>>>>");
                        }

                        @Override
                        public void onNext(StatusBean<String> stringStatusBean) {
                            logStatistics(stringStatusBean);
                        }

                        private void logStatistics(StatusBean<String> response) {
                            L.e("-----------videoPlayStatistics---onNext------>>>>>" + response);
                        }
                    });
        } else {
            L.e("-----------videoPlayStatistics---参数错误------>>>>>");
        }
    }

    /**
     * Subscription of the display-only timer that startNotPlayTimer creates.
     */
    private Subscription notPlayTimerSubscription;

    public void cancelNotPlayTimer() {
        if (notPlayTimerSubscription != null && !notPlayTimerSubscription.isUnsubscribed()) {
            notPlayTimerSubscription.unsubscribe();
        }
    }

    /**
     * Uses the same 10-second schedule stream as the fix timer but never plays anything; it only
     * updates the shown current video. It cancels only itself, while startFixTimer and onDestroy
     * also cancel it.
     */
    public void startNotPlayTimer() {
        L.e("-----0---startFixNotPlayTimer---------->>>>");
        cancelNotPlayTimer();
        L.e("-----0000---startFixNotPlayTimer---------->>>>");
        notPlayTimerSubscription = createFixTimer()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelVideoBean>() {
                    @Override
                    public void onCompleted() {
                        L.e("------11--startFixNotPlayTimer-----onCompleted----->>>>");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        L.e("------11--startFixNotPlayTimer------onError---->>>>");
                    }

                    @Override
                    public void onNext(ChannelVideoBean channelVideoBean) {
                        onNotPlayTick(channelVideoBean);
                    }

                    private void onNotPlayTick(ChannelVideoBean channelVideoBean) {
                        L.e("------1--startFixNotPlayTimer---------->>>>" + channelVideoBean);
                        if (player != null) {
                            L.e("-----2---startFixNotPlayTimer---------->>>>" + channelVideoBean);
                            if (null != playerView) {
                                // updateCurrentVideo sets currentChannelVideo. A later
                                // playChannelVideo for an equal entry then skips its guarded
                                // block, and the stop and play report it would run.
                                if (currentChannelVideo == null
                                        || !currentChannelVideo.equals(channelVideoBean)) {
                                    L.e("----3----startFixNotPlayTimer---------->>>>" + channelVideoBean);
                                    updateCurrentVideo(channelVideoBean);
                                }
                            }
                        }
                    }
                });
    }
}
