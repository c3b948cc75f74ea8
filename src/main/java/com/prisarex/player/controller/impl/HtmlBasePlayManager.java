/*
 * Drives playback of a video's web page through a web-type play engine, and keeps the play and
 * load state in step with the engine. init builds the PlayerLayout and then creates the engine,
 * whose view is added to the layout's root; setMedia then hands the video's htmlUrl to the engine
 * as a series URL. Lifecycle and UI callbacks are forwarded to the engine's start, pause, stop,
 * seek and switch methods. Engine callbacks update playState, which is passed on to the
 * PlayController, and loadState, which is reported through the onStateChanged hook. An optional
 * connectivity receiver pauses the engine when the network drops and reports when it comes back.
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

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.prisarex.player.b.BaseManager;
import com.prisarex.player.b.PlayerConfig;
import com.prisarex.player.controller.ControllerCallback;
import com.prisarex.player.controller.PlayController;
import com.prisarex.player.controller.PlayerController;
import com.prisarex.player.g.PlayerEvents;
import com.prisarex.player.g.PlayerLayout;
import com.prisarex.player.g.UiHost;
import com.prisarex.player.h.Logger;
import com.prisarex.player.model.IMedia;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.UrlResolverResult;
import com.prisarex.player.model.VideoTypeEnum;
import com.prisarex.player.playengine.PlayEngine;
import com.prisarex.player.playengine.PlayEngineCallback;
import com.prisarex.player.playengine.impl.PlayEngineFactory;

import java.util.List;

/**
 * Acts as the UI host's callback, a player events listener and the engine's callback, so both the
 * UI and the engine report back to this one object.
 */
public class HtmlBasePlayManager extends BaseManager
		implements ControllerCallback, PlayerEvents.Listener, PlayEngineCallback {

	public static final String TAG = HtmlBasePlayManager.class.getSimpleName();

	// 是否停止播放器
	private boolean released = false;

	// 当前视频
	private VideoBean video;

	// 视频源列表
	protected List<PlayerSourceBean> sources;

	// 清晰度列表
	protected List<PlayerDefinitionBean> definitions;

	// 当前进入播放状态的media
	protected IMedia media;

	protected PlayController playController;
	// 网络是否是断开状态
	private boolean networkLost = false;

	private UiHost uiHost;

	private PlayerLayout playerLayout;

	protected PlayEngine playEngine;

	protected Context context;

	private ConnectionChangeReceiver receiver;

	private static final int WHAT_TICK = 1;

	private Handler handler = new ProgressHandler(this);

	public HtmlBasePlayManager(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void init(PlayerConfig cfg) {
		super.init(cfg);
		playerLayout = new PlayerLayout(context);
		playerLayout.init(cfg);
		initEngine();
	}

	protected void attachUiHost(UiHost h) {
		this.uiHost = h;
		this.uiHost.setCallback(this);
	}

	public ViewGroup getRootView() {
		return playerLayout.getRootView();
	}

	public ViewGroup getControlView() {
		return playerLayout.getControlView();
	}

	public ViewGroup getVideoView() {
		return playerLayout.getVideoView();
	}

	@Override
	public View getView() {
		return getVideoView();
	}

	@Override
	public void setPlayController(PlayController c) {
		playController = c;
	}

	@Override
	public void play() {
		// Does nothing until both a media has been set and init has created the engine.
		if (media == null || playEngine == null) {
			return;
		}
		playEngine.start();
	}

	@Override
	public void onMediaSelected(IMedia m) {

	}

	@Override
	public void setMedia(IMedia m) {
		if (released) {
			return;
		}
		this.media = m;
		// A null media is logged and moves loadState to failed (1).
		if (media == null) {
			Logger.d("\u6ca1\u6709\u53ef\u4ee5\u64ad\u653e\u7684\u89c6\u9891\uff01");
			setStateFailed();
			return;
		}
		video = media.getVideo();
		// Only the video's htmlUrl is played, wrapped in a fresh VideoSeriesBean; a missing video
		// or an empty URL goes to the failed state. init must have run first, since playEngine is
		// only created in initEngine.
		if (video != null && !TextUtils.isEmpty(video.htmlUrl)) {
			VideoSeriesBean series = new VideoSeriesBean();
			series.url = video.htmlUrl;
			playEngine.play(series, video);
		} else {
			setStateFailed();
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
		released = true;
		try {
			// receiver is only set by registerNetworkReceiver; any exception while unregistering
			// is caught and printed so the engine is still stopped and released.
			if (receiver != null) {
				getContext().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (playEngine != null) {
			playEngine.stop();
			playEngine.release();
		}

	}

	@Override
	public void onPause() {
		if (playEngine != null) {
			playEngine.pause();
			// Pending progress ticks are removed while paused and are posted again when the state
			// returns to 3.
			cancelTick();
		}
	}

	@Override
	public void onForeground() {
		if (playEngine != null) {
			playEngine.start();
		}
	}

	@Override
	public void onBackground() {
		if (playEngine != null) {
			playEngine.pause();
			cancelTick();
		}
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// No active network, or one that is not available, counts as a loss; each such
			// broadcast sets networkLost and calls setStateNetworkError again.
			if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
				networkLost = true;
				setStateNetworkError();
			} else {
				// For example, after a loss and then a reconnect, setStateNetworkOk runs once and
				// the flag is cleared; a broadcast while already connected changes nothing.
				if (networkLost) {
					setStateNetworkOk();
					networkLost = false;
				}
			}
		}
	}

	/**
	 * 注册网络状态监听广播接收器
	 * */
	@Override
	public void registerNetworkReceiver() {
		// Throwables are caught and printed, so a registration failure does not reach the caller.
		try {
			receiver = new ConnectionChangeReceiver();
			IntentFilter changeFilter = new IntentFilter();
			changeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getContext().registerReceiver(receiver, changeFilter);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		if (playEngine != null) {
			playEngine.start();
		}
	}

	@Override
	public void onShown() {
		if (playEngine != null) {
			playEngine.start();
		}
	}

	@Override
	public void setPlayerController(PlayerController c) {

	}

	@Override
	public void playSource(PlayerSourceBean s) {

		if (playEngine != null) {
			playEngine.switchSource(s);
		}

	}

	@Override
	public void playSeries(VideoSeriesBean series) {
		Logger.d("\u64ad\u653e\u5206\u96c6\uff1a" + series);
		if (playEngine != null) {
			// The current playback is stopped before the new series is played with the same video.
			playEngine.stop();
			playEngine.play(series, video);
		}
	}

	@Override
	public void playDefinition(PlayerDefinitionBean def) {
		if (playEngine != null) {
			playEngine.stop();
			playEngine.switchDefinition(def);
		}
	}

	// 播放状态：0 初始，3 播放中，4 暂停
	private int playState;

	@Override
	public void onPlayStateChanged(int state) {
		// The state is stored, passed on to the controller, and only state 3 (playing) starts the
		// progress tick.
		playState = state;
		if (playController != null) {
			playController.setPlayState(playState);
		}
		Logger.d("\u64ad\u653e\u5668\u8fd4\u56de\u7684\u72b6\u6001\uff1a" + state);
		switch (state) {
		case 3:
			scheduleProgressUpdate();
			break;
		}
	}

	@Override
	public void onVideoSizeChanged(int vw, int vh) {
	}

	@Override
	public void onBufferingChanged(boolean buffering) {

	}

	public void scheduleProgressUpdate() {
		scheduleTick();
	}

	@Override
	public void togglePlayPause() {
		if (playEngine != null) {
			// State 3 becomes 4 and pauses the engine; any other value, including 0 and 4, becomes
			// 3, which calls start and schedules a tick.
			if (playState == 3) {
				playState = 4;
				onPlayStateChanged(playState);
				playEngine.pause();
			} else {
				playState = 3;
				onPlayStateChanged(playState);
				playEngine.start();
			}
		}
	}

	/**
	 * 点击重新播放按钮 从头播放
	 */
	@Override
	public void onReplay() {
		Logger.d("#-----\u70b9\u51fb-------\u91cd\u65b0\u64ad\u653e\u6309\u94ae--------------->");
		// playState goes back to 0 before the engine restarts from position 0.
		playState = 0;
		onPlayStateChanged(playState);
		playEngine.restart(0);
	}

	@Override
	public void onBackPressed() {
		if (playController != null) {
			playController.onBackPressed();
		}
	}

	/**
	 * Posts a WHAT_TICK message to handler, due one second (1000 ms) later; cancelTick removes
	 * every pending message of that kind.
	 */
	private void scheduleTick() {
		Message msg = handler.obtainMessage();
		msg.what = WHAT_TICK;
		handler.sendMessageDelayed(msg, 1000);
	}

	private void cancelTick() {
		handler.removeMessages(WHAT_TICK);
	}

	@Override
	public void seekTo(int progress) {
		// loadState is reset to idle (0) and reported before the seek is passed on.
		setStateIdle();
		if (playEngine != null) {
			playEngine.seekTo(progress);
		}
	}

	@Override
	public void onPrepareStart() {
	}

	@Override
	public void onRetry() {
		// Clears the buffering flag and posts the progress tick again.
		onBufferingChanged(false);
		scheduleTick();
	}

	/**
	 * 缓冲开始
	 */
	@Override
	public void onBufferingStart() {
		Logger.d("\u64ad\u653e\u5668\u7f13\u51b2\u5f00\u59cb onMediaInfoBuffingStart");
		onBufferingChanged(true);
		// The tick is cancelled while buffering, so progress is not advanced during a stall.
		cancelTick();
	}

	@Override
	public void onBufferingEnd() {
	}

	@Override
	public void onPlayEnd() {
	}

	@Override
	public int getPosition() {
		// Returns 0 when there is no engine, as getDuration does.
		return playEngine != null ? playEngine.getCurrentPosition() : 0;
	}

	@Override
	public IMedia getMedia() {
		return media;
	}

	@Override
	public int getDuration() {
		return playEngine != null ? playEngine.getDuration() : 0;
	}

	@Override
	public void setVolume(int volume) {
		playEngine.getPlayerProxy().setVolume((float)volume);
	}

	/**
	 * 初始化播放器
	 */
	private void initEngine() {
		Logger.d("\u521d\u59cb\u5316\u64ad\u653e\u5f15\u64ce\uff01");
		// 创建实例
		playEngine = PlayEngineFactory.create(getContext(), VideoTypeEnum.web);
		playEngine.setConfig(this.config);
		playEngine.setPlayEngineCallback(this);
		View engineView = playEngine.getPlayerProxy().getView();
		if (engineView != null) {
			// MATCH_PARENT in both directions makes the engine view fill the root view; a null
			// view is only logged and nothing is added.
			android.view.ViewGroup.LayoutParams relativeParams = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			Logger.d("#------------\u6dfb\u52a0\u64ad\u653e\u5668view------------------->" + engineView);
			// 添加引擎显示view到布局
			playerLayout.getRootView().addView(engineView, relativeParams);
		} else {
			Logger.d("#---------\u64ad\u653e\u5668view\u4e3a\u7a7a-------------->");
		}
	}

	@Override
	public void onSeekComplete(int position) {
	}

	@Override
	public void onSourcesLoaded(List<PlayerSourceBean> sources) {
	}

	@Override
	public void onUrlsResolved(List<UrlResolverResult> resolverResults) {
	}

	@Override
	public void onUrlResolved(UrlResolverResult resolverResult) {
	}

	@Override
	public void onSourceChanged(PlayerSourceBean source) {
	}

	@Override
	public void onDefinitionsLoaded(List<PlayerDefinitionBean> definitions,
			String currentTitle) {
	}

	@Override
	public void onSeriesLoaded(VideoSeriesBean series) {
	}

	@Override
	public void onProgressChanged(int progress) {
	}

	@Override
	public void onPlaybackFinished() {
		setStateFinished();
	}

	@Override
	public void onPlayerReset() {
	}

	@Override
	public void onPlayerDestroy() {
	}

	@Override
	public void onBufferProgress(int msec, int percent) {
	}

	@Override
	public void onError(int code) {
		// Every error clears buffering and cancels the tick; codes 0, 1 and 2 move to the failed
		// state, and any other code leaves loadState unchanged.
		onBufferingChanged(false);
		cancelTick();
		switch (code) {
		case 0:
			setStateFailed();
			break;
		case 1:
			setStateFailed();
			break;
		case 2:
			setStateFailed();
			break;
		}
	}

	@Override
	public void onVideoLoaded(VideoBean v) {
	}

	@Override
	public void onVideoChanged(VideoBean v) {
	}

	@Override
	public void updateSize(int w, int h) {
		if (playerLayout != null) {
			playerLayout.updateSize(w, h);
		}
	}

	@Override
	public void onSpeedChanged(int speed) {
	}

	/**
	 * Load state set by the setters below: 0 idle, 1 failed, 2 network ok, 3 network error, 4
	 * paused, 5 finished.
	 */
	private int loadState;

	/**
	 * Empty hook called after each loadState change; subclasses override it to react to the new
	 * value.
	 */
	protected void onStateChanged(int state) {
	}

	protected void setStateIdle() {
		loadState = 0;
		onStateChanged(loadState);
	}

	protected void setStateNetworkError() {
		Logger.d("\u7f51\u7edc\u72b6\u6001\u9519\u8bef\u3002\u3002\u3002");
		loadState = 3;
		onStateChanged(loadState);
		// Pauses the engine but leaves playState unchanged.
		if (playEngine != null) {
			playEngine.pause();
		}
	}

	protected void setStateNetworkOk() {
		Logger.d("\u7f51\u7edc\u72b6\u6001\u6b63\u5e38\u3002\u3002\u3002");
		loadState = 2;
		onStateChanged(loadState);
		if (playEngine != null) {
			// The engine is restarted only when playState is 4; any other play state leaves the
			// engine as it is.
			if (playState == 4) {
				playEngine.start();
			}
		}
	}

	protected void setStateFinished() {
		loadState = 5;
		onStateChanged(loadState);
	}

	protected void setStatePaused() {
		loadState = 4;
		onStateChanged(loadState);
	}

	protected void setStateFailed() {
		loadState = 1;
		onStateChanged(loadState);
	}
}
