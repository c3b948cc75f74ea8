/*
 * Adapts a PLVideoView from the pili player library to the app's BasePlayerManger contract for
 * on-demand video. init must run first: it keeps the config, builds the view and applies fixed
 * AVOptions plus one listener per player callback. Those listeners log and forward prepare, info,
 * error, buffering, size, seek and completion events through the base class notify methods, while
 * start, stop and pause send their own events right after the call. A seek asked for before the
 * player can take it is held in seekPosition and applied in onPrepared; startTime, set in
 * setVideoPath, feeds the first-frame timing logs.
 */
package com.mineza.lib.player.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mineza.lib.common.AspectRatio;
import com.mineza.lib.common.BasePlayerManger;
import com.mineza.lib.common.Constants;
import com.mineza.lib.common.L;
import com.mineza.lib.common.PlayerState;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.List;

/**
 * 点播播放器管理类
 *
 */
public class PLVideoViewPlayerManager extends BasePlayerManger {

    public static final String TAG = "PLVideoViewPlayerManager";

    private PLVideoView videoView;

    private PlayerConfig config;

    private Context context;

    /**
     * Pending seek target, where -1 means none; seekTo stores it when the player is not ready and
     * onPrepared consumes and resets it.
     */
    private int seekPosition = -1;

    /**
     * Time of the last non-empty setVideoPath call in milliseconds, subtracted in onInfo to log
     * how long the first video or audio frame took.
     */
    private long startTime = 0;

    public void init(PlayerConfig config) {

        if (config == null) {
            throw new IllegalArgumentException();
        }

        this.config = config;
        this.context = config.context;

        videoView = new PLVideoView(context);

        // configure is only called from here, so every instance gets 0 as its mediacodec option.
        configure(0);
    }

    /**
     * 配置视频播放器
     */
    private void configure(int mediaCodec) {

        AVOptions options = new AVOptions();
        // Both timeouts are 30 * 1000 = 30000 and the probe size is 5 * 1024 * 1024 = 5242880
        // bytes; only mediacodec depends on the argument.
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("get-av-frame-timeout", 30 * 1000);
        options.setInteger("probesize", 5 * 1024 * 1024);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", mediaCodec);
        options.setInteger("start-on-prepared", 0);

        videoView.setAVOptions(options);
        // The listener fields are set by field initializers when the object is constructed, so
        // they are already non-null when init reaches this.
        videoView.setOnInfoListener(onInfoListener);
        videoView.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        videoView.setOnBufferingUpdateListener(onBufferingUpdateListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnSeekCompleteListener(onSeekCompleteListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnPreparedListener(onPreparedListener);
    }

    private PLMediaPlayer.OnInfoListener onInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            L.e("-------DEBUG_PLAYER--------onInfo----: " + what + ", " + extra);
            // Every code, matched or not, is logged and then forwarded at the end; the cases only
            // add a more specific log line.
            switch (what) {
                case 503:
                    L.e("-------DEBUG_PLAYER--------onInfo---MEDIA_INFO_BUFFERING_BYTES_UPDATE-------");
                    break;
                case Constants.MEDIA_INFO_VIDEO_RENDERING_START:
                    L.e("---------MEDIA_INFO_VIDEO_RENDERING_START------>>>>" + videoView.getMetadata());
                    L.e("-------DEBUG_PLAYER--------onInfo---第一帧视频已成功渲染----播放视频xxxxx时间---" + (System.currentTimeMillis() - startTime));
                    break;
                case Constants.MEDIA_INFO_BUFFERING_START:
                    L.e("-------DEBUG_PLAYER--------onInfo---开始缓冲-------");
                    break;
                case Constants.MEDIA_INFO_BUFFERING_END:
                    L.e("-------DEBUG_PLAYER--------onInfo---停止缓冲-------");
                    break;
                case 801:
                    L.e("-------DEBUG_PLAYER--------onInfo---MEDIA_INFO_NOT_SEEKABLE-------");
                    break;
                case Constants.MEDIA_INFO_UNKNOWN:
                    L.e("-------DEBUG_PLAYER--------onInfo---未知消息-------");
                    break;
                case Constants.MEDIA_INFO_AUDIO_RENDERING_START:
                    L.e("-------DEBUG_PLAYER--------onInfo---第一帧音频已成功播放----播放音频xxxxx时间---" + (System.currentTimeMillis() - startTime));
                    break;
                case Constants.MEDIA_INFO_SWITCHING_SW_DECODE:
                    L.e("-------DEBUG_PLAYER--------onInfo---硬解失败，自动切换软解-------");
                    break;
                case Constants.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    L.e("-------DEBUG_PLAYER--------onInfo---获取到视频的播放角度-------");
                    break;
            }

            notifyPlayerEventChanged(what); //通知应用层事件的变化
            return false;
        }
    };

    private PLMediaPlayer.OnErrorListener onErrorListener = new PLMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            L.e(TAG, "---------DEBUG_PLYER-------errorCode=" + errorCode);
            // Each error code is forwarded unchanged to the base class after logging.
            notifyPlayerErrorChanged(errorCode);  //通知应用层出错了
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener onCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            L.e("-------DEBUG_PLAYER--------onCompletion-------------4000");
            notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_ENDED);
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            notifyBufferingUpdate(percent);
            L.e("-------DEBUG_PLAYER--------onBufferingUpdate: " + percent);
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            L.e("-------DEBUG_PLAYER--------onVideoSizeChanged: " + width + "," + height);
            notifyVideoSizeChangedChanged(width, height);
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_SEEKTO);         //通知应用层SeekComplete了
            L.e("-------DEBUG_PLAYER------onSeekComplete-------------4009");
        }
    };

    private PLMediaPlayer.OnPreparedListener onPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            // The prepared event goes out before any pending seek is issued, so listeners see it
            // first.
            notifyPlayerEventChanged(Constants.EVENT_TYPE_VIDEO_PREPARED);  //通知应用层播放器准备完成了
            // Only a positive pending position is applied, once, then cleared: seekTo(15000) while
            // PREPARING stores 15000, and this seeks to 15000 and sets it back to -1. A stored 0
            // or negative value is never applied.
            if(videoView != null && seekPosition > 0) {
                L.e("-------DEBUG_PLAYER-----------onPrepared--播放器快进--------->>>" + seekPosition);
                videoView.seekTo(seekPosition);
                seekPosition = -1;
            }
        }
    };

    @Override
    public View getPlayerView() {
        // Throws IllegalArgumentException if init has not run, rather than returning a null view.
        checkInitialized();
        return videoView;
    }

    @Override
    public boolean isPlaying() {
        // Before init this returns false instead of throwing.
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void setVideoPath(String url) {
        L.e("------DEBUG_PLAYER------setVideoPath----播放地址-------" + url);
        checkInitialized();
        // A null or empty url is ignored and leaves startTime unchanged.
        if(!TextUtils.isEmpty(url)) {
            startTime = System.currentTimeMillis();
            videoView.setVideoPath(url);
        }
    }

    @Override
    public void start() {
        L.e("--------DEBUG_PLAYER-----start------------>>>>");
        checkInitialized();
        // The started event is sent right after the call, without waiting for any player callback.
        videoView.start();
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_STARTED);  //通知应用层播放器准备开始播放了
    }

    @Override
    public void stop() {
        L.e("--------DEBUG_PLAYER-----stop------------>>>>");
        // stop and pause do not call checkInitialized, so they need init to have created the view
        // first.
        videoView.stopPlayback();
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_STOP);  //通知应用层播放器停止播放
    }

    @Override
    public void pause() {
        L.e("--------DEBUG_PLAYER-----pause------------>>>>");
        videoView.pause();
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_PAUSE);  //通知应用层播放器暂停播放
    }

    @Override
    public PlayerState getPlayerState() {
        PlayerState state = null;
        // Each library state maps to the same-named PlayerState; a library value not listed here
        // leaves the result null.
        switch (videoView.getPlayerState()) {
            case IDLE:
                state = PlayerState.IDLE;
                break;
            case PREPARING:
                state = PlayerState.PREPARING;
                break;
            case PREPARED:
                state = PlayerState.PREPARED;
                break;
            case PLAYING:
                state = PlayerState.PLAYING;
                break;
            case BUFFERING:
                state = PlayerState.BUFFERING;
                break;
            case PAUSED:
                state = PlayerState.PAUSED;
                break;
            case COMPLETED:
                state = PlayerState.COMPLETED;
                break;
            case ERROR:
                state = PlayerState.ERROR;
                break;
        }
        return state;
    }

    /**
     * A later call replaces any pending position, and a deferred 0 is never applied because
     * onPrepared needs a value above 0.
     */
    @Override
    public void seekTo(int position) {
        L.e("-------DEBUG_PLAYER-------播放器准备快进--------->>>" + position);
        // PLAYING, PAUSED and BUFFERING accept a seek directly; any other state defers it until the
        // next onPrepared.
        if(videoView != null && (videoView.getPlayerState() == com.pili.pldroid.player.PlayerState.PLAYING
                || videoView.getPlayerState() == com.pili.pldroid.player.PlayerState.PAUSED
                || videoView.getPlayerState() == com.pili.pldroid.player.PlayerState.BUFFERING)) {
            // A negative position is not sent to the player but stored, and onPrepared ignores
            // it, so it does nothing.
            if(position >= 0) {
                L.e("------DEBUG_PLAYER--------播放器快进--------->>>" + position);
                videoView.seekTo(position);
            } else {
                this.seekPosition = position;
            }
        } else {
            // 播放器尚未就绪，记录位置，待准备完成后再快进
            this.seekPosition = position;
        }
    }

    @Override
    public void release() {
        try {
            // Each link of the chain is checked for null; only the surface is released, and the
            // view and its player are not stopped here.
            if(videoView !=null && videoView.getSurfaceView() != null && videoView.getSurfaceView().getHolder() != null && videoView.getSurfaceView().getHolder().getSurface() != null) {
                videoView.getSurfaceView().getHolder().getSurface().release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getAllDefinitions() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public String getCurrentDefinition() {
        return null;
    }

    @Override
    public void setDefinition(String definition) {

    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public String getVideoName() {
        return null;
    }

    @Override
    public void setDisplayAspectRatio(AspectRatio aspectRatio) {
        // The constants map to the integers 0 to 4 in the order listed; a null aspectRatio throws
        // NullPointerException at the switch.
        switch (aspectRatio) {
            case ASPECT_RATIO_ORIGIN:
                videoView.setDisplayAspectRatio(0);
                break;
            case ASPECT_RATIO_FIT_PARENT:
                videoView.setDisplayAspectRatio(1);
                break;
            case ASPECT_RATIO_PAVED_PARENT:
                videoView.setDisplayAspectRatio(2);
                break;
            case ASPECT_RATIO_16_9:
                videoView.setDisplayAspectRatio(3);
                break;
            case ASPECT_RATIO_4_3:
                videoView.setDisplayAspectRatio(4);
                break;
        }
    }

    /**
     * config is set at the start of init, so this treats init as done once it has been called with
     * a non-null config.
     */
    private void checkInitialized() {
        if (config == null) {
            throw new IllegalArgumentException("live player must be init");
        }
    }

}
