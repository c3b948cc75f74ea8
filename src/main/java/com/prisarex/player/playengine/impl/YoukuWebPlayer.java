/*
 * Plays a video inside a WebView by loading a bundled HTML player page and driving it from Java.
 * playMedia hands the series URL and start point to the inner PlayerProxy, which asks ApiClient to
 * resolve the address; loadVideo swaps in a fresh JsBridge, exposes it to the page as javaBridge
 * and loads the page. Play and pause are posted to the main-thread handler, while seeks run
 * javascript: URLs directly; the page reports play, pause and end back through the bridge to a
 * JsCallback. Several PlayEngine lifecycle methods are left empty here.
 */
package com.prisarex.player.playengine.impl;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.net.ApiClient;
import com.prisarex.player.config.PlayerConfig;
import com.prisarex.player.db.dao.PlayerDao;
import com.prisarex.player.controller.ControllerListener;
import com.prisarex.player.controller.PlayerController;
import com.prisarex.player.util.Logger;
import com.prisarex.player.model.PlayerDefinitionBean;
import com.prisarex.player.model.PlayerSourceBean;
import com.prisarex.player.model.VideoTypeEnum;
import com.prisarex.player.model.YoukuVedio;
import com.prisarex.player.playengine.PlayEngine;
import com.prisarex.player.playengine.PlayEngineCallback;
import com.prisarex.player.view.PlayerLayout;
import com.prisarex.player.view.PlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YoukuWebPlayer extends WebView implements PlayEngine {
	protected static final String TAG = "YoukuWebPlayer";
	/**
	 * State codes; isPlaying compares the bridge's playState against STATE_PLAYING.
	 */
	public static final int STATE_STOPPED = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_BUFFERING = 3;
	
	/**
	 * Bound to the application's main looper so posted work runs on the UI thread, where WebView
	 * calls belong.
	 */
	Handler mainHandler;
	private PlayerProxy proxy;
	
	public YoukuWebPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public YoukuWebPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public YoukuWebPlayer(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundColor(getContext().getResources().getColor(R.color.BLACK));
		proxy = new PlayerProxy();

		WebSettings webSettings = this.getSettings();
		// GBK applies only to pages that declare no charset.
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setSupportZoom(false);
		// The player page and the javaBridge interface both need JavaScript.
		webSettings.setJavaScriptEnabled(true);

		this.setVerticalScrollbarOverlay(false);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		
		mainHandler = new Handler(getContext().getApplicationContext().getMainLooper());
	}
	
	@Override
	public void stop() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void start() {
	}

	@Override
	public void release() {
		// Destroys the WebView through the proxy, so the engine cannot be reused afterwards.
		proxy.release();
	}

	/**
	 * Must be set before a video loads, since loadVideo calls it without a null check.
	 */
	PlayEngineCallback playEngineCallback;
	@Override
	public void setPlayEngineCallback(PlayEngineCallback callback) {
		this.playEngineCallback = callback;
	}

	@Override
	public String getPlayLanguage() {
		return null;
	}

	@Override
	public PlayerDao getPlayerDao() {
		return null;
	}

	@Override
	public void setMediaListener(PlayerConfig config) {
	}

	@Override
	public void prepare() {		
	}
	
	@Override
	public void playMedia(VideoSeriesBean seriesBean, VideoBean videoBean) {
		// A one-element array is passed, so index 0 selects the URL; point is the start position
		// handed on to the resolver callback.
		proxy.playUrls(new String[]{seriesBean.url}, 0, seriesBean.point);
		Logger.d("#-------优酷播放的地址------------->"+seriesBean.url);
		Log.e(TAG,"playMedia url is " +seriesBean.url);
	}

	@Override
	public void seekTo2(int msec) {
		// msec is converted to whole seconds in seekInJs.
		proxy.seekTo3(msec);
	}

	@Override
	public void play() {
		proxy.play();
	}

	@Override
	public void pause() {
		proxy.pause();
	}

	@Override
	public void stopPlayback() {
		proxy.clearState();
	}

	@Override
	public PlayerController getPlayerProxy() {
		return proxy;
	}

	@Override
	public int getPlayerState() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		// getPlayPosition returns 0 in this class, so the reported position stays 0.
		return proxy.getCurrentPosition2();
	}

	@Override
	public int getDuration() {
		// Comes from the resolved video's duration text; see getDuration2.
		return proxy.getDuration2();
	}

	@Override
	public void setDefinition(PlayerDefinitionBean bean) {
	}

	@Override
	public void setPlayerSource(PlayerSourceBean souceBean) {
	}
	
	public static String getUnixStamp() throws ParseException{
		Date date = new Date();
		// Returns the current local time as text in the pattern yyyy-MM-dd hh:mm:ss, where hh is
		// the 12-hour clock hour, so 1 pm prints as 01.
		String unix = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(date);
		Log.d(TAG, "getUnixStamp is " + unix);
		return unix;
	}

	@Override
	public VideoTypeEnum getPlayEngineType() {
		return VideoTypeEnum.youku;
	}

	@Override
	public void setVolume(int volume) {
		
	}

	/**
	 * Holds the per-video state (resolved video, current bridge, request start time) and
	 * implements the controller; outer and webView both refer to the enclosing player.
	 */
	final class PlayerProxy implements PlayerController {
		final YoukuWebPlayer outer = YoukuWebPlayer.this;
		final WebView webView = YoukuWebPlayer.this;
		PlayerView displayView;
		YoukuVedio video;
		JsBridge bridge;
		long startTime;
		
		@Override
		public PlayerLayout getPlayerLayout() {
			return null;
		}

		@Override
		public View getView() {
			return webView;
		}

		@Override
		public void setPlayerView(PlayerView view) {
			this.displayView = view;
		}

		@Override
		public void destroy() {
			webView.destroy();
		}

		@Override
		public void onStart() {
			
		}

		@Override
		public void onResume() {
			
		}

		@Override
		public void onStop() {
			
		}

		@Override
		public void setControllerListener(final ControllerListener listener) {
			
		}

		@Override
		public void attachLayout(RelativeLayout layout) {
			
		}

		@Override
		public void playUrls(String[] urls, int index, final int point) {
			// Only urls[index] is used; clearing video makes getDuration2 return 0 until a new
			// video is set, and startTime travels with the request.
			final String url = urls[index];			
			video = null;
			startTime = System.currentTimeMillis();
			ApiClient.requestYoukuVideo(url, new YoukuVideoCallback(this,point),
					startTime);
		}

		private void loadVideo(YoukuVedio vedio, int point) {
			WebView webView = outer;
			// The old bridge can still receive calls from the previous page, so disabling it stops
			// its events reaching the new callback.
			if (bridge != null) {
				bridge.disable();
			}

			// The page reads the app key and this video's id back through getAppKey and
			// getVideoId.
			bridge = new JsBridge("YOUR_YOUKU_CLIENT_ID", vedio.id);
			bridge.setCallback(new YoukuJsCallback(this, webView));
			// Registering under the same name replaces the earlier object, and it becomes visible
			// to JavaScript only after the next page load, which is why loadUrl comes after.
			webView.addJavascriptInterface(bridge, "javaBridge");			
			// 3 is the value of STATE_BUFFERING, reported while the page loads.
			outer.playEngineCallback.onPlayerStateChanged(3);
			Log.e(TAG,"start loadUrl bridgeForJs is " + bridge + "you ku id is " + vedio.id);
			webView.loadUrl("file:///android_asset/youku_player.html");			
		}

		@Override
		public void onSize(int width, int height) {
			
		}

		@Override
		public int getCurrentPosition2() {
			return getPlayPosition();
		}

		@Override
		public int getDuration2() {
			int duration = 0;
			// duration holds seconds as text, so "125" gives 125000 ms; a missing video or null or
			// non-numeric text leaves 0, and values above 2147483 seconds overflow int.
			if (video != null) {
				try {
					Integer seconds = Integer.parseInt(video.duration);
					duration = seconds * 1000;
				} catch (Exception e) {
				}
			}
			return duration;
		}

		@Override
		public int getBufferPosition() {
			return 0;
		}

		@Override
		public int getBufferDuration() {
			return 0;
		}
		@Override
		public void seekTo3(int position) {
			seekInJs(position);
		}

		@Override
		public void pause() {
			pauseInJs();
		}

		@Override
		public void play() {
			Logger.d("#----youku---开始播放----------->");
			playInJs();
		}

		@Override
		public boolean isPlaying() {
			// True only while a bridge exists and its playState equals STATE_PLAYING; playState
			// changes only through setPlayState, which lacks the annotation and so cannot be
			// called from the page.
			return bridge != null && bridge.playState == STATE_PLAYING;
		}

		@Override
		public void setSpeed(float f) {
			
		}

		@Override
		public int getVolume() {
			return 0;
		}

		@Override
		public int getBrightness() {
			return 0;
		}

		@Override
		public int getMaxVolume() {
			return 0;
		}

		@Override
		public void release() {
			// Both destroy and release end in WebView.destroy, after which the view cannot be
			// used.
			webView.destroy();
			webView.destroyDrawingCache();
		}

		public int getPlayPosition() {
			return 0;
		}

		public YoukuVedio getVideo() {
			return this.video;
		}

		public void playInJs() {
			Log.i(TAG,"jsPlay");
			// The task runs on the UI thread whatever thread calls play.
			mainHandler.post(new JsPlayTask(this));
		}

		public void pauseInJs() {
			Log.i(TAG,"jsPause");
			mainHandler.post(new JsPauseTask(this));
		}

		// the page's seekTo takes seconds
		public void seekInJs(int progress) {
			Log.i(TAG,"jsSeekTo progress:"+progress);
			// Milliseconds become truncated seconds: 2500 gives seekTo(2), and anything under 1000
			// gives seekTo(0). Unlike play and pause, this runs on the caller's thread.
			webView.loadUrl("javascript:seekTo(" + (int) (progress * 0.001)
					+ ")");
		}

		@Override
		public int getState() {
			return 0;
		}

		@Override
		public void clearState() {
		}
	}

	// exposed to the player page as "javaBridge"
	class JsBridge {
		private final String videoId;
		private final String appKey;
		private JsCallback callback;
		/**
		 * Set by disable once a newer bridge replaces this one; onPlay, onPause and onEnded then
		 * drop events.
		 */
		private boolean isDisabled = false;
		private int width = 0;
		/**
		 * Callable from Java only, since it has no annotation; the page reads the values back
		 * through getWidth and getHeight.
		 */
		public void setWebSize(int width, int height) {
			this.width = width;
			this.height = height;
			Log.i(TAG, "setWebSize width is " + width + " height is " + height);
		}

		/**
		 * Until setWebSize runs, the page sees width 0 and height 200.
		 */
		private int height = 200;
		/**
		 * Holds one of the STATE_* codes.
		 */
		private int playState = 0;

		public JsBridge(String key, String videoId) {
			this.appKey = key;
			this.videoId = videoId;
		}

		public void setCallback(JsCallback callback) {
			this.callback = callback;
		}

		@JavascriptInterface
		public String getAppKey() {
			return appKey;
		}

		public void disable() {
			isDisabled = true;
		}

		public void setPlayState(int playState) {
			this.playState = playState;
		}

		@JavascriptInterface
		public String getVideoId() {
			return videoId;
		}

		/**
		 * Page calls arrive on a WebView background thread rather than the UI thread, so
		 * JsCallback implementations must move UI work to the main thread.
		 */
		@JavascriptInterface
		public void onPlay() {
			if (!isDisabled) {
				callback.onPlay();
			}
		}

		@JavascriptInterface
		public void onPause() {
			if (!isDisabled) {
				callback.onPause();
			}
		}

		@JavascriptInterface
		public void onEnded() {
			if (!isDisabled) {
				callback.onEnded();
			}
		}

		@JavascriptInterface
		public void onCurrentTime(float currentTime) {
			Log.w(TAG, "onGetCurrentTime");
		}

		@JavascriptInterface
		public int getWidth() {
			return this.width;
		}

		@JavascriptInterface
		public int getHeight() {
			return this.height;
		}

		/**
		 * Returns a fixed string to the page.
		 */
		@JavascriptInterface
		public String getEmbsig() {
			Log.w(TAG, "getYoukuEmbsig");
			return "VERSION_TIMESTAMP_SIGNATURE";
		}
	}

	/**
	 * Receives the page events that JsBridge forwards while it is not disabled.
	 */
	interface JsCallback {
		public void onPlay();

		public void onPause();

		public void onEnded();
	}
}
