/*
 * Wraps a MediaPlayer inside a SurfaceView and exposes it through PlayerControl. Setting a path or
 * URI stores it and calls openVideo, which builds a fresh MediaPlayer, attaches the listener
 * objects (each of which is given this view) and starts asynchronous preparation once both a URI
 * and a surface holder are present. Those listeners share two state fields with this view:
 * playerState is what the player is doing now, and targetState is what callers last asked for, so
 * start, pause and seekTo can be called before preparation finishes. Stop and detach set releasing
 * and free the player on a ReleaseThread. While releasing is set, openVideo only marks
 * openPending, and the thread sends message 0 to the handler when it is done. Size calls store a
 * requested width and height that onMeasure prefers, and they also fix the surface to that size.
 */
package com.prisarex.player.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.prisarex.player.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 继承于 SurfaceView 的视频播放视图，内部封装了 MediaPlayer 的初始化、资源装载、播放控制等常用功能
 */
public class VideoView extends SurfaceView implements PlayerControl {

    /**
     * Player states reported to the listener through onStateChanged; isInPlaybackState treats
     * ERROR, IDLE and PREPARING as not ready and every other state as ready.
     */
    public static final int STATE_ERROR              = -1;
    public static final int STATE_IDLE               = 0;
    public static final int STATE_PREPARING          = 1;
    public static final int STATE_PREPARED           = 2;
    public static final int STATE_PLAYING            = 3;
    public static final int STATE_PAUSED             = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Set by stop and detach before a background release starts, and cleared by ReleaseThread when
     * it ends; while it is true, openVideo returns right after marking openPending.
     */
    boolean                 releasing                = false;

    /** 当前播放的视频 URI  */
    private Uri             videoUri;

	/** 视频资源的宽度  */
    int                     videoWidth;
	/** 视频资源的高度  */
    int                     videoHeight;

    /** 播放状态监听  */
    PlayerStateListener    listener;
	/** 当前缓冲的百分比  */
    int     bufferPercentage;

    /**
     * Position in milliseconds that seekTo asked for while the player was not ready; zero means
     * none, and setVideoURI resets it so a new video does not inherit an old seek.
     */
    int                     seekWhenPrepared;

    /**
     * Set at the start of every openVideo call and cleared only after prepareAsync is issued, so
     * it stays true after an early return or a caught exception; ReleaseThread reads it to decide
     * whether to message the handler.
     */
    private boolean         openPending              = false;
	/** 当前状态 */
    int                     playerState              = STATE_IDLE;
	/** 目标状态  */
    int                     targetState              = STATE_IDLE;

    // 当控制一个视频时，UI控件用它来得到呈现界面
    SurfaceHolder           surfaceHolder            = null;

    // MediaPlayer 是 Android 的一个用来回放多媒体文件的类
    MediaPlayer             mediaPlayer              = null;
	// 用于音频的内容、模式和路由 API
    private AudioManager    audioManager             = null;
    private Context         context                  = null;

    /**
     * Size from the first measure pass that gave a non-zero width or height; fitToAspectRatio fits
     * the video inside this box.
     */
    private int             defaultWidth             = 0;
    private int             defaultHeight            = 0;
	// 请求的宽度和高度，大于零时优先使用
    private int             requestedWidth           = 0;
    private int             requestedHeight          = 0;

    // 当视频的大小被已知或改变时的回调函数将会被调用
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener         = new VideoSizeListener(this);
    MediaPlayer.OnPreparedListener preparedListener          = new PreparedListener(this);
    private MediaPlayer.OnCompletionListener        completionListener       = new CompletionListener(this);
    private MediaPlayer.OnErrorListener             errorListener            = new ErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener   bufferingListener        = new BufferingListener(this);

    // onInfo 接口定义了MediaPlayer 音频和视频 Info 调用的回调方法
    // onSeekComplete 方法:在 seek 中用来表示方法是否完成马上的回调函数
    MediaPlayer.OnInfoListener 			 infoListener         = new InfoListener(this);
    MediaPlayer.OnSeekCompleteListener      seekCompleteListener     = new SeekCompleteListener(this);

    // 当与 SurfaceView 相关的被创建、改变和销毁时，被调用的接口
    SurfaceHolder.Callback surfaceCallback             = new SurfaceStateCallback(this);

    /**
     * Receives the ReleaseRunnable post and message 0 from ReleaseThread, so that work runs on the
     * thread that created the view.
     */
    private Handler         handler                  = new MessageHandler(this);

    public VideoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /* 
     * 测量视图尺寸：首次测量时记录默认宽高，若设置了请求的宽高则使用请求的宽高。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 利用 getDefaultSize()方法每次得到默认的宽度， 高度
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // 首次测量时记录默认的宽度和高度
        if (defaultWidth == 0 && defaultHeight == 0) {
            // Both values stay zero only until a measure yields a non-zero side, so later measures
            // do not overwrite the recorded defaults.
            defaultWidth = width;
            defaultHeight = height;
        }

        // 如果请求的宽度和高度大于零，则优先使用请求的宽度和高度
        if (requestedWidth > 0 && requestedHeight > 0) {
            // Both requested sides must be positive; if only one is positive, the sizes from
            // getDefaultSize are kept.
            width = requestedWidth;
            height = requestedHeight;
        }

        // 利用 setMeasuredDimension 将计算好的尺寸赋给 view
        setMeasuredDimension(width, height);
    }

    /**
     * Clamps a desired size to a measure spec: a desired size of 800 gives 500 under AT_MOST 500,
     * 500 under EXACTLY 500, and 800 under UNSPECIFIED.
     */
    public int resolveMeasuredSize(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        // MeasureSpec.UNSPECIFIED 通常用于系统内部，应用开发中很少会用到
		case MeasureSpec.UNSPECIFIED:
		    //如果没有指定大小，就设置为期望的大小
		    result = desiredSize;
		    break;
		case MeasureSpec.AT_MOST:
		    //如果测量模式是最大取值为size,取期望大小与size中的较小值
		    result = Math.min(desiredSize, specSize);
		    break;
		case MeasureSpec.EXACTLY:
		    //如果是固定的大小,那就不要去改变它
		    result = specSize;
		    break;
        }
        return result;
    }

    private void initView(Context context) {
        this.context = context;
        initVideoView();
    }

    private void initVideoView() {

        videoWidth = 0;
        videoHeight = 0;

        // 将自己的SurfaceHolder.Callback 加入到SurfaceHolder 中，以获得 surface 状态的通知
        getHolder().addCallback(surfaceCallback);
        /*
         * SURFACE_TYPE_PUSH_BUFFERS：Surface 不包含原生数据，Surface 用到的数据由其他对象提供
         */
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 允许获得焦点
        setFocusable(true);
        // 允许在触摸模式下获得焦点
        setFocusableInTouchMode(true);
        // 请求获得焦点
        requestFocus();

        // This runs only from the constructors, where listener has not been set yet, so no
        // listener is notified here.
        playerState = STATE_IDLE;
        if (listener != null) {
            listener.onStateChanged(playerState);
        }
        targetState = STATE_IDLE;

        // 用于音频的内容、模式和路由 API
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setVideoPath(String videoPath) {
        Logger.d("VideoView播放的视频地址：" + videoPath);
        setVideoURI(Uri.parse(videoPath));
    }

    @Override
    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        seekWhenPrepared = 0;
        // If the surface holder is still null, openVideo returns with openPending left true, and
        // no player is created here.
        openVideo();
        // Layout and a redraw are requested so that onMeasure runs again with the new video state.
        requestLayout();
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void openVideo() {

        openPending = true;
        // A background release may still be using mediaPlayer; returning here leaves openPending
        // true, so ReleaseThread can signal the handler once it finishes.
        if (releasing) {
            return;
        }

        long t = System.currentTimeMillis();
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        Logger.d("#---------openVideo-----openVideo--------->");
        // Broadcasts a pause command on the music service command action before this view takes
        // audio, so a music player that listens for that action stops.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        // Frees any previous player on this thread but keeps targetState, so a start or pause
        // requested before the reopen still holds.
        releaseMediaPlayer(false);

        try {
            // 创建一个新的 MediaPlayer 对象
            mediaPlayer = new MediaPlayer();
            // Interface definition for a callback to be invoked when the media
            // source is ready for playback.
            mediaPlayer.setOnPreparedListener(preparedListener);
            // Interface definition of a callback to be invoked when the video
            // size is first known or each time it changes.
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // Interface definition for a callback to be invoked when playback
            // of a media source has completed.
            mediaPlayer.setOnCompletionListener(completionListener);
            // Interface definition of a callback to be invoked when there
            // has been an error during playback.
            mediaPlayer.setOnErrorListener(errorListener);
            // Interface definition of a callback to be invoked to communicate
            // some info and/or warning about the media or its playback.
            mediaPlayer.setOnInfoListener(infoListener);
            // Register a callback to be invoked when a seek operation has been
            // completed.
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            // Register a callback to be invoked when the status of a network
            // stream's buffer has changed.
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

            // Buffer progress restarts at zero for the new source.
            bufferPercentage = 0;
            // On ICE_CREAM_SANDWICH and later, for every model except the one matched by
            // isLingYueDevice, the source is opened with a fixed user-agent request header;
            // otherwise it is opened without headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !isLingYueDevice()) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("user-agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_7; en-us) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Safari/530.17");
                mediaPlayer.setDataSource(context, videoUri, headers);
            } else {
                // Sets the data source as a content Uri.
                mediaPlayer.setDataSource(context, videoUri);
            }

            // The display, audio stream and screen-on flag are all set before prepareAsync;
            // preparation runs in the background, and its result arrives through preparedListener.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            // 初始化，准备状态
            playerState = STATE_PREPARING;
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
        } catch (IOException ex) {
            // Both states become ERROR so that isInPlaybackState rejects later calls, and the
            // error listener is invoked directly with MEDIA_ERROR_UNKNOWN and an extra of 0.
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                    0);
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
            return;
        } catch (IllegalArgumentException ex) {
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                    0);
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
            return;
        } catch (Throwable throwable) {
            // Any other failure is only printed: both states stay as they were, and openPending
            // stays true.
            throwable.printStackTrace();
            return;
        }

        Logger.d("#----$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$--------"
                + "openVideo--------------->"
                + (System.currentTimeMillis() - t));
        // Reached only when preparation was started without an exception.
        openPending = false;
    }

    private boolean isLingYueDevice() {
        String model = android.os.Build.MODEL;
        // The model must match exactly; any other model, including null, gives false.
        if ("LingYue-HD410".equals(model)) {
            return true;
        }
        return false;
    }

    /**
     * 释放 MediaPlayer 并将播放状态恢复为空闲
     */
    private void releaseMediaPlayer(boolean clearTargetState) {
        Logger.d("#--------release----------->");
        // Does nothing when no player exists, so in that case neither the state nor the listener
        // is touched.
        if (mediaPlayer != null) {
            // 将 MediaPlayer 的状态恢复到最初
            mediaPlayer.reset();
            // 当 MediaPlayer 使用完后，必须使用 release 将占用的系统资源释放出来
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = STATE_IDLE;
            // openVideo and releaseResources both pass false, so the requested target state
            // survives the release.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
        }
    }

    /**
     * Moves reset and release off the calling thread; callers set releasing first so that
     * openVideo waits for the release.
     */
    final void releaseInBackground() {
        Logger.d("#--------stopRelease----------->");
        // 开启线程，释放 player
        Thread thread = new ReleaseThread();
        thread.start();
    }

    @Override
    public void start() {
        Logger.d("#-1--播放器调用-------start---------->" + playerState);
        // A player that is not ready is not started, but targetState still records PLAYING below,
        // so the request is kept until preparation ends.
        if (isInPlaybackState()) {
            Logger.d("#-2--播放器调用-------start---------->");
            // 播放
            mediaPlayer.start();
            playerState = STATE_PLAYING;
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            // Only a player that is actually playing is paused and reported; a paused or completed
            // player keeps its state, while targetState becomes PAUSED either way.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerState = STATE_PAUSED;
                if (listener != null) {
                    listener.onStateChanged(playerState);
                }
            }
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public void stop() {
        Logger.d("#--------stop----------->");
        if (mediaPlayer != null) {
            // MediaPlayer.stop is called only from PAUSED or PLAYING; from any other state the
            // player is released without being stopped.
            if (playerState == STATE_PAUSED
                    || playerState == STATE_PLAYING) {
                Logger.d("#---调用-----stop----------->");
                mediaPlayer.stop();
            }

            playerState = STATE_IDLE;
            targetState = STATE_IDLE;
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
            // releasing is set before the thread starts, so an openVideo call made in between
            // waits for the release.
            releasing = true;
            releaseInBackground();
        }
    }

    @Override
    public void volumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void volumeDown() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setVideoSize(int width, int height) {
        applySize(width, height);
    }

    @Override
    public void fitToAspectRatio() {
        // Fits the video inside the default box by comparing cross products: a default of 1000x600
        // with a 1920x1080 video gives 1920*600 > 1080*1000, so height becomes 1080*1000/1920 =
        // 562 and width stays 1000. While the video size is unknown, the default box is used as it
        // is.
        int width = defaultWidth;
        int height = defaultHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > videoHeight * width) {
                height = (videoHeight * width) / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = (videoWidth * height) / videoHeight;
            }
        }
        applySize(width, height);
    }

    @Override
    public void setFullScreen() {
        int screenWidth, screenHeight;
        // With an Activity context, the decor view's measured size is used, which is zero before
        // its first layout; other contexts use the display metrics.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View rootView = activity.getWindow().getDecorView();
            screenWidth = rootView.getMeasuredWidth();
            screenHeight = rootView.getMeasuredHeight();
        } else {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        // A zero side, such as an unmeasured decor view, leaves the current size unchanged.
        if (screenWidth > 0 && screenHeight > 0) {
            applySize(screenWidth, screenHeight);
        }
    }

    private void applySize(int width, int height) {
        // Stored so that onMeasure prefers them; then the surface is fixed to the same size and a
        // layout is requested.
        requestedWidth = width;
        requestedHeight = height;
        applySurfaceSize(width, height);
        requestLayout();
        invalidate();
    }

    final void applySurfaceSize(int width, int height) {
        SurfaceHolder holder = getHolder();

        // The current surface frame is the baseline, and a requested side equal to it is reduced
        // by one: 1280x720 over a 1280x720 frame becomes 1279x719, so the surface size still
        // changes.
        Rect oldRect = holder.getSurfaceFrame();
        int oldWidth = Math.abs(oldRect.right - oldRect.left);
        int oldHeight = Math.abs(oldRect.bottom - oldRect.top);

        // 尺寸与当前相同时减一，使 surface 尺寸发生变化
        if (oldWidth == width) {
            width--;
        }

        if (oldHeight == height) {
            height--;
        }

        holder.setFixedSize(width, height);
    }

    @Override
    public void releaseResources() {
        releaseMediaPlayer(false);
    }

    @Override
    public void onUiHidden() {
    }

    @Override
    public int getDuration() {
        // -1 signals an unknown duration until the player is prepared.
        if (isInPlaybackState()) {
            // 返回的是整个视频的时长
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            // 当前时间
            return mediaPlayer.getCurrentPosition();
        }
        // Reports 0 while the player is not ready.
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        Logger.d("#-----VideoView------seekTo---------->" + msec);
        // The seek happens now only when the player is prepared; otherwise the position is stored
        // in seekWhenPrepared, and a seek on a prepared player clears any stored one.
        if (isInPlaybackState()) {
            // Seek the media to the specified time position.
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // bufferPercentage is reported only while a player exists; after a release, 0 is returned
        // even if the field still holds an old value.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    private boolean isInPlaybackState() {
        // Ready means a player exists and the state is PREPARED, PLAYING, PAUSED or
        // PLAYBACK_COMPLETED.
        return (mediaPlayer != null && playerState != STATE_ERROR
                && playerState != STATE_IDLE && playerState != STATE_PREPARING);
    }

    @Override
    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return this;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setVolume(int volume) {
        // 音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public void detach() {
        // 在后台线程中释放 player
        releasing = true;
        // Uses the same background release as stop, but neither the states nor the listener are
        // changed here.
        releaseInBackground();
    }

    @Override
    public int getPlayerState() {
        return playerState;
    }

    /**
     * Frees mediaPlayer off the calling thread and then clears releasing; the field is shared with
     * the UI thread, so it is checked again before each call.
     */
    class ReleaseThread extends Thread {

        private ReleaseThread() {
        }

        @Override
        public void run() {
            long t = System.currentTimeMillis();
            Logger.d("#--------ReleaseThread------start---->");
            // Posted through the view's handler, which was created on the UI thread.
            // 让一个 Runnable 在主 UI 线程中执行
            handler.post(new ReleaseRunnable(this));
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer != null) {
                        // resets a MediaPlayer to its uninitialized state.
                        mediaPlayer.reset();
                    }
                    if (mediaPlayer != null) {
                        // Releases resources associated with this MediaPlayer
                        // object.
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Cleared after the release attempt whether or not it threw, so openVideo can go ahead
            // again.
            releasing = false;
            if (openPending) {
                // Any earlier message 0 is removed first, so at most one is queued for the pending
                // open.
                handler.removeMessages(0);
                // Sends a Message containing only the what value.
                handler.sendEmptyMessage(0);
            }
            Logger.d("#--------ReleaseThread------end----->"
                    + (System.currentTimeMillis() - t));
        }
    }
}
