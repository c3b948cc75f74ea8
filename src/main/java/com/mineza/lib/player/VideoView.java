/*
 * Wraps an Android MediaPlayer in a SurfaceView and drives it through a small state machine. A
 * player is created only once both a URI and a surface exist, so both setVideoURI and
 * surfaceCreated try to open the video, and destroying the surface releases the player.
 * playerState tracks what the player can do now, while targetState and seekWhenPrepared record
 * start and seek requests made too early; onPrepared applies them later. MediaPlayer callbacks
 * update this state before being passed on to the optional listeners. Size overrides in
 * fixedWidth/fixedHeight take over from the measured size in onMeasure and also resize the surface
 * buffer.
 */
package com.mineza.lib.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.mineza.lib.common.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SurfaceView播放封装
 * 
 */
public class VideoView extends SurfaceView{

	private String TAG = "VideoView";

	/** 当前播放状态-错误状态 */
	public static final int STATE_ERROR = -1;
	/** 当前播放状态-空闲状态 */
	public static final int STATE_IDLE = 0;
	/** 当前播放状态-准备播放中 */
	public static final int STATE_PREPARING = 1;
	/** 当前播放状态-准备已结束播放 */
	public static final int STATE_PREPARED = 2;
	/** 当前播放状态-播放中 */
	public static final int STATE_PLAYING = 3;
	/** 当前播放状态-暂停状态 */
	public static final int STATE_PAUSED = 4;
	/** 当前播放状态-停止状态 */
	public static final int STATE_STOPPED = 6;
	/** 当前播放状态-播放完成状态 */
	public static final int STATE_COMPLETED = 5;
	/**
	 * playerState holds one of the STATE_ constants for the current player. targetState holds the
	 * state the caller last asked for, so a start() made while preparing is carried out in
	 * onPrepared.
	 */
	private int playerState = STATE_IDLE;
	private int targetState = STATE_IDLE;

	/** 渲染对象 */
	private SurfaceHolder surfaceHolder = null;
	/** 播放器实例 */
	private MediaPlayer mediaPlayer = null;

	/** 播放地址URI */
	private Uri videoUri;

	private int videoWidth;
	private int videoHeight;
	private int bufferPercentage;
	/**
	 * Position in milliseconds saved by seekTo while playback is not yet possible; it is applied
	 * in onPrepared, and zero means no pending seek.
	 */
	private int seekWhenPrepared; 
	private Context context = null;

	/**
	 * Captured from a measure pass while both are still zero, normally the first one;
	 * setDimeensionVideoBigest uses them as its bounding box.
	 */
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	/**
	 * Used by onMeasure only when both are greater than zero; otherwise the normal measured size
	 * applies.
	 */
	private int fixedWidth = 0;
	private int fixedHeight = 0;

	private VideoSizeChangedListener videoSizeChangedListener;
	private PreparedListener preparedListener;
	private CompletionListener completionListener;
	private BufferingUpdateListener bufferingUpdateListener;
	private SeekCompleteListener seekCompleteListener;
	private InfoListener infoListener;
	private ErrorListener errorListener;
	private VideoViewStateListener stateListener;
	private SurfaceChangeListener surfaceChangeListener;
	
	/**
	 * Parallel lists: the name at index i is paired with the value at index i when the request
	 * headers are built.
	 */
	private ArrayList<String> headerNames = new ArrayList<String>();
	private ArrayList<String> headerValues = new ArrayList<String>();
	
	public VideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initVideoView(context);
	}

	public interface PreparedListener {
		public void onPrepared(MediaPlayer mp);
	}

	public interface VideoSizeChangedListener {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface BufferingUpdateListener {
		public void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface SeekCompleteListener {
		public void onSeekComplete(MediaPlayer mp);
	}

	public interface CompletionListener {
		public void onCompletion(MediaPlayer mp);
	}

	public interface ErrorListener {
		public void onError(MediaPlayer mp, int what);
	}

	public interface InfoListener {
		public void onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface VideoViewStateListener {
		void onStateChanged(MediaPlayer mediaPlayer, int state);
	}

	public interface SurfaceChangeListener {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height);

		void onSurfaceDestroyed(SurfaceHolder holder);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// View.getDefaultSize uses the video size only for an UNSPECIFIED spec; for AT_MOST and
		// EXACTLY it returns the spec size.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (defaultWidth == 0 && defaultHeight == 0) {
			defaultWidth = width;
			defaultHeight = height;
		}
		if (fixedHeight > 0 && fixedWidth > 0) {
			width = fixedWidth;
			height = fixedHeight;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Example: desiredSize 1280 with AT_MOST 1080 gives 1080, EXACTLY 1080 gives 1080 whatever is
	 * desired, and UNSPECIFIED gives 1280.
	 */
	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		int result = desiredSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = desiredSize;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(desiredSize, specSize);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	private void initVideoView(Context context) {
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		// The surface callback ties the player's life to the surface: creation opens the video and
		// destruction releases it.
		getHolder().addCallback(surfaceCallback);
		// Push-buffer type was needed for video surfaces on old Android versions; newer versions
		// set it automatically.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(false);
		setFocusableInTouchMode(false);
		playerState = STATE_IDLE;
		if (stateListener != null) {
			stateListener.onStateChanged(mediaPlayer, playerState);
		}
		targetState = STATE_IDLE;
	}

	public void setVideoPath(String path) {
		L.e("-------VideoView------setVideoPath--------->>>"+path);
		setVideoURI(Uri.parse(path));

	}

	public void setVideoURI(Uri uri){
		L.e("-------VideoView------setVideoURI--------->>>"+uri);
		videoUri = uri;
		// A new URI drops any pending seek, so a position meant for the previous media is not
		// applied.
		seekWhenPrepared = 0;
		// If the surface does not exist yet, openVideo returns at once and surfaceCreated opens
		// the video later.
		openVideo();
		requestLayout();
		invalidate();
	}
	
	@TargetApi(14)
	private void openVideo() {
		if (null == videoUri || surfaceHolder == null) {
			return;
		}
		L.e("-------VideoView------openVideo--------->>>");
		// Broadcasts a pause command to the system music service before this player takes the
		// audio.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
		// false keeps targetState, so a start() requested before a reopen still takes effect once
		// the new player is prepared.
		releaseMediaPlayer(false);
		try {
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setOnPreparedListener(preparedHandler);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedHandler);
			mediaPlayer.setOnCompletionListener(completionHandler);
			mediaPlayer.setOnErrorListener(errorHandler);
			mediaPlayer.setOnInfoListener(infoHandler);
			mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
			bufferPercentage = 0;
			// Request headers are passed only on API 14 and later and only off the one model named
			// in isLegacyDevice; a null from getHeaderParams falls back to the plain data source.
			if(Build.VERSION.SDK_INT >= 14 && !isLegacyDevice()){
				HashMap<String, String> headerParams = getHeaderParams();
				if(headerParams == null){
					mediaPlayer.setDataSource(context, videoUri);
				}else{
					mediaPlayer.setDataSource(context, videoUri, headerParams);
				}
			}else{
				mediaPlayer.setDataSource(context, videoUri);
			}
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once; the state moves past PREPARING only when
			// preparedHandler runs.
			mediaPlayer.prepareAsync();

			playerState = STATE_PREPARING;
			if (stateListener != null) {
				stateListener.onStateChanged(mediaPlayer, playerState);
			}

		} catch (IOException ex) {
			Log.w(TAG, "openVideo Unable to open content: " + videoUri, ex);
			playerState = STATE_ERROR;
			targetState = STATE_ERROR;
			// The error handler is called directly, so a failure to open reaches the ErrorListener
			// the same way a player error does, with MEDIA_ERROR_UNKNOWN.
			errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
					0);
			if (stateListener != null) {
				stateListener.onStateChanged(mediaPlayer, playerState);
			}
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			playerState = STATE_ERROR;
			targetState = STATE_ERROR;
			errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
					0);
			if (stateListener != null) {
				stateListener.onStateChanged(mediaPlayer, playerState);
			}
			ex.printStackTrace();
		}
	}
	public void setHeaderInfo(ArrayList<String> names,ArrayList<String> values){
		headerNames = names;
		headerValues = values;
	}
	
	public SurfaceView getSurfaceView(){
		return this;
	}
	
	/**
	 * Returns null when either list is null or empty. If there are fewer values than names, the
	 * IndexOutOfBoundsException is caught and null is returned, e.g. names [A,B] with values [x];
	 * extra values are ignored, and a repeated name keeps its last value.
	 */
	private HashMap<String, String> getHeaderParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		if(headerNames != null && headerNames.size()>0){
			if(headerValues != null && headerValues.size() >0){
				try{
					for(int i=0;i<headerNames.size();i++){
						params.put(headerNames.get(i), headerValues.get(i));
					}
				}catch(Exception ex){
					ex.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		}else{
			return null;
		}
		return params;
	}
	
	/**
	 * True only when Build.MODEL equals the one string checked below.
	 */
	private boolean isLegacyDevice(){
		boolean isLegacy = false;
		if("LingYue-HD410".equals(Build.MODEL)){
			isLegacy = true;
		}
		return isLegacy;
	}

	private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedHandler = new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			L.e("-------VideoView------onVideoSizeChanged--------width->>>"+width+"----height--->>>"+height);
			try {
				// Returns early only when both sides match the stored size.
				if (videoHeight == height && videoWidth == width) {
					return;
				}
				// The size is read back from the player rather than taken from the callback
				// arguments.
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				// A zero side, as when no video size is known yet, skips resizing the surface, but
				// the listener is still told.
				if (videoWidth != 0 && videoHeight != 0) {
					setSurfaceFixedSize(videoWidth, videoHeight);
					requestLayout();
				}
				if (VideoView.this.videoSizeChangedListener != null) {
					VideoView.this.videoSizeChangedListener
							.onVideoSizeChanged(mp, width, height);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private MediaPlayer.OnPreparedListener preparedHandler = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			L.e("-------VideoView------onPrepared--------->>>");
			// The state is set before start() is called, because start() only reaches the player
			// in a playback state. If playback was requested, start() changes the state to
			// PLAYING, so the state listener below receives PLAYING rather than PREPARED.
			playerState = STATE_PREPARED;
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			int seekToPosition = seekWhenPrepared;
			if (seekToPosition != 0) {
				// The state is now PREPARED, so this seek goes straight to the player and clears
				// seekWhenPrepared.
				seekTo(seekToPosition);
			}
			if (videoWidth != 0 && videoHeight != 0) {
				setSurfaceFixedSize(videoWidth, videoHeight);
			}
			if (targetState == STATE_PLAYING) {
				start();
			}

			if (stateListener != null) {
				stateListener.onStateChanged(mediaPlayer, playerState);
			}

			if (VideoView.this.preparedListener != null) {
				VideoView.this.preparedListener.onPrepared(mediaPlayer);
			}
		}
	};

	private MediaPlayer.OnCompletionListener completionHandler = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			L.e("-------VideoView------onCompletion--------->>>");
			playerState = STATE_COMPLETED;
			// COMPLETED still counts as a playback state, so a later start() replays on the same
			// player.
			targetState = STATE_COMPLETED;
			if (stateListener != null) {
				stateListener.onStateChanged(mediaPlayer, playerState);
			}
			if (completionListener != null) {
				completionListener.onCompletion(mediaPlayer);
			}
		}
	};

	private MediaPlayer.OnErrorListener errorHandler = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

			L.e("-------VideoView------OnErrorListener------framework_err--->>>"+framework_err);
			
			try {

				playerState = STATE_ERROR;
				targetState = STATE_ERROR;

				if (stateListener != null) {
					stateListener.onStateChanged(mediaPlayer, playerState);
				}
				/* If an error handler has been supplied, use it and finish. */
				if (VideoView.this.errorListener != null) {
					VideoView.this.errorListener.onError(mp, framework_err);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true marks the error as handled, so MediaPlayer does not go on to call the
			// completion callback.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingHandler = new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			L.e("-------VideoView------onBufferingUpdate--------->>>"+percent);
			bufferPercentage = percent;
			if (bufferingUpdateListener != null) {
				bufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	private MediaPlayer.OnInfoListener infoHandler = new MediaPlayer.OnInfoListener() {

		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			L.e("-------VideoView------OnInfoListener--------->>>"+what);
			if (infoListener != null) {
				infoListener.onInfo(mp, what, extra);
			}
			return false;
		}
	};

	/**
	 * Surface lifecycle callbacks.
	 * */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			L.e("-------VideoView------surfaceCreated--------->>>");
			// The holder must be stored before openVideo, which returns early while it is null.
			surfaceHolder = holder;
			openVideo();
			if (surfaceChangeListener != null) {
				surfaceChangeListener.onSurfaceCreated(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			L.e("-------VideoView------surfaceChanged--------->>>");
			try {
				// A pending seek is retried only when playback was requested and the new surface
				// size equals the video size.
				boolean isValidState = (targetState == STATE_PLAYING);
				boolean hasValidSize = (videoWidth == width && videoHeight == height);
				if (mediaPlayer != null && isValidState && hasValidSize) {
					if (seekWhenPrepared != 0) {
						seekTo(seekWhenPrepared);
					}
				}
				if (surfaceChangeListener != null) {
					surfaceChangeListener
							.onSurfaceChanged(holder, format, width, height);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			L.e("-------VideoView------surfaceDestroyed--------->>>");
			// Clearing the holder makes later setVideoURI calls wait for a new surface. Releasing
			// with true also clears targetState, so a recreated surface prepares the video without
			// starting it.
			surfaceHolder = null;
			releaseMediaPlayer(true);
			if (surfaceChangeListener != null) {
				surfaceChangeListener.onSurfaceDestroyed(holder);
			}
		}
	};

	/**
	 * Runs under the view's lock, as stop() does. With no player nothing changes and no state
	 * callback is sent; otherwise the listener receives a null player, because the field is
	 * cleared first.
	 */
	private void releaseMediaPlayer(boolean cleartargetstate) {
		L.e("-------VideoView------release--------->>>");
		synchronized (this) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				playerState = STATE_IDLE;
				if (cleartargetstate) {
					targetState = STATE_IDLE;
				}
				if (stateListener != null) {
					stateListener.onStateChanged(mediaPlayer, playerState);
				}
			}
		}
	}

	/**
	 * targetState is set even when the player is not ready, so onPrepared starts playback later.
	 */
	public void start() {
		L.e("-------VideoView------start--------->>>");
		if (isInPlaybackState()) {
			mediaPlayer.start();
			playerState = STATE_PLAYING;
			if (stateListener != null) {
				stateListener.onStateChanged(mediaPlayer, playerState);
			}
		}
		targetState = STATE_PLAYING;
	}

	/**
	 * The player is paused only if it is actually playing. targetState PAUSED keeps onPrepared
	 * from starting playback.
	 */
	public void pause() {
		L.e("-------VideoView------pause--------->>>");
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playerState = STATE_PAUSED;
			}
		}
		targetState = STATE_PAUSED;
	}

	public void stop() {
		L.e("-------VideoView------stop--------->>>");
		synchronized (this) {
			if (mediaPlayer != null) {
				// stop() is invalid in IDLE, PREPARING and ERROR and throws IllegalStateException.
				if (isInPlaybackState()) {
					mediaPlayer.stop();
				}
				// STOPPED is not a playback state, so afterwards getDuration returns -1,
				// getCurrentPosition returns 0 and seekTo only stores a pending position until the
				// video is opened again.
				playerState = STATE_STOPPED;
				targetState = STATE_STOPPED;
				if (stateListener != null) {
					stateListener.onStateChanged(mediaPlayer, playerState);
				}
			}
		}
	}

	public void setDimension(int w, int h) {
		this.setFixedDimension(w, h);
	}

	public void setDimeensionVideoBigest() {
		int resultWidth = defaultWidth;
		int resultHeight = defaultHeight;
		if (videoWidth > 0 && videoHeight > 0) {
			// Fits the video ratio inside the default box with integer maths. Example: box
			// 1080x1920 and video 1280x720 give 2457600 > 777600, so height becomes 720*1080/1280
			// = 607, giving 1080x607. Equal ratios keep the box; if the box is still 0x0,
			// onMeasure ignores the zero override.
			if (videoWidth * resultHeight > videoHeight * resultWidth) {
				resultHeight = (videoHeight * resultWidth / videoWidth);
			} else if (videoWidth * resultHeight < videoHeight * resultWidth) {
				resultWidth = (videoWidth * resultHeight / videoHeight);
			}
		}
		setFixedDimension(resultWidth, resultHeight);
	}

	public void setDimeensionFullScreen() {
		int width = 0;
		int height = 0;
		// An Activity context uses the decor view's measured size; any other context uses the
		// display size.
		if(context instanceof Activity){
			View contentView = ((Activity)context).getWindow().getDecorView();
			width = contentView.getMeasuredWidth();
			height = contentView.getMeasuredHeight();
		}else{
			width = context.getResources().getDisplayMetrics().widthPixels;
			height = context.getResources().getDisplayMetrics().heightPixels;
		}
		// A zero side, as with a decor view not yet measured, leaves the current size unchanged.
		if(width>0 && height>0){
			setFixedDimension(width, height);
		}
	}

	/**
	 * Stores the override, resizes the surface buffer and requests layout so onMeasure applies the
	 * new size.
	 */
	private void setFixedDimension(int w, int h) {
		this.fixedWidth = w;
		this.fixedHeight = h;
		setSurfaceFixedSize(fixedWidth, fixedHeight);
		requestLayout();
		invalidate();
	}

	private void setSurfaceFixedSize(int width, int height) {
		Rect r = getHolder().getSurfaceFrame();
		int sw = Math.abs(r.right - r.left);
		int sh = Math.abs(r.bottom - r.top);
		// When a requested side equals the current surface frame side, one pixel less is
		// requested. Example: frame 1920x1080 and a request of 1920x800 give 1919x800.
		int resultWidth = (sw == width) ? width - 1 : width;
		int resultHeight = (sh == height) ? sh - 1 : height;
		getHolder().setFixedSize(resultWidth, resultHeight);
	}

	public void releasePlayer() {
		// false keeps targetState, so after reloadVideo a requested playback starts again once the
		// player is prepared.
		releaseMediaPlayer(false);
	}

	public void reloadVideo() {
		// Reopens the current URI; it does nothing until both a URI and a surface exist.
		openVideo();
	}

	public int getDuration() {
		if (isInPlaybackState()) {
			try {
				return mediaPlayer.getDuration();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// -1 means no duration is available: not in a playback state, or the player rejected the
		// call.
		return -1;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Seeks at once in a playback state; otherwise it stores the position for onPrepared, and a
	 * later call overwrites an earlier pending one.
	 */
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		try {
			return isInPlaybackState() && mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getBufferPercentage() {
		// bufferPercentage is reset to 0 each time a player is opened, and 0 is returned while no
		// player exists.
		return (mediaPlayer != null) ? bufferPercentage : 0;
	}

	private boolean isInPlaybackState() {
		// PREPARED, PLAYING, PAUSED and COMPLETED count as playback states.
		return (mediaPlayer != null && playerState != STATE_ERROR
				&& playerState != STATE_IDLE && playerState != STATE_PREPARING
				&& playerState != STATE_STOPPED);
	}

	public int getPlayerState() {
		return playerState;
	}

	public SurfaceView getPlayerRootView() {
		return this;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void resetPlayer() {
		// true also clears targetState, so nothing starts playing until start() is called again.
		releaseMediaPlayer(true);
	}

	public void setOnInfoListener(InfoListener listener) {
		infoListener = listener;
	}

	public void setOnPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(CompletionListener listener) {
		completionListener = listener;
	}

	public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(SeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	public void setOnErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public void setOnVideoViewStateChangeListener(VideoViewStateListener listener) {
		stateListener = listener;
	}

	public void setOnSurfaceChangeListener(SurfaceChangeListener listener) {
		surfaceChangeListener = listener;
	}
}
