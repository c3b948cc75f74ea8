/*
 * Adapts the PLDroid player's PLVideoTextureView to the BasePlayerManger interface. attachOptions
 * takes a BackendConfig and creates the view, then configurePlayer sets its AVOptions and
 * registers the listener objects. The PLMediaPlayer callbacks become notifyPlayerEventChanged,
 * notifyPlayerErrorChanged, notifyBufferingUpdate and notifyVideoSizeChangedChanged calls. start,
 * stop and pause command the view and then report the matching Constants event code. A seek asked
 * for outside the playing, paused or buffering states is held in seekPosition and applied when the
 * prepared callback fires. Scaling is left to the view itself, through an integer mode chosen from
 * AspectRatio.
 */
package com.mineza.lib.player.backend;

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
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.List;

/**
 * 直播视频封装
 */
public class PLTextureViewPlayerManager extends BasePlayerManger {

    public static final String TAG = "PLTextureViewPlayerManager";
    private Context context;
    private PLVideoTextureView videoView;
    /**
     * Non-null only after attachOptions; checkInitialized treats it as the "attached" flag.
     */
    private BackendConfig config;
    /**
     * -1 means no pending seek; seekTo stores a position here when the player is not playing,
     * paused or buffering.
     */
    private int seekPosition = -1;

    /**
     * Set by each non-empty setVideoPath so that the first-frame and first-audio info cases can
     * log the milliseconds elapsed.
     */
    private long startTime = 0;

    /**
     * Throws IllegalArgumentException for a null config. The listener fields are built at
     * construction, so configurePlayer can register them here; a repeat call creates and
     * configures a new view.
     */
    public void attachOptions(BackendConfig config) {

        if (config == null) throw new IllegalArgumentException();

        this.config = config;

        context = config.context;

        //播放器视图
        videoView = new PLVideoTextureView(context);

        // Passes 0 as the decoding mode; this call is the only place that value is chosen.
        configurePlayer(0);

    }

    /**
     * 播放器配置
     *
     * @param mediaCodecMode 解码方式
     */
    private void configurePlayer(int mediaCodecMode) {

        // Setup some options
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 30 * 1000);
        // The same 30 * 1000 = 30000 ms limit as timeout.
        options.setInteger("get-av-frame-timeout", 30 * 1000);
        // 5 * 1024 * 1024 gives 5242880.
        options.setInteger("probesize", 5 * 1024 * 1024);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", mediaCodecMode);//是否开启硬解
        options.setInteger("start-on-prepared", 0);//准备好时是否自动播放，配合PLMediaPlayer.OnPreparedListener使用
        // The options are applied inside attachOptions, so they are in place before any later
        // setVideoPath.
        videoView.setAVOptions(options);

        //设置监听
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnSeekCompleteListener(seekCompleteListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

    }

    /**
     * 播放完毕监听
     */
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            L.e("-------DEBUG_PLAYER--------onCompletion-------------4000");
            notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_ENDED);
        }
    };

    /**
     * 播放器出现错误
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {

            // Return true means the error has been handled
            // If return false, then `onCompletion` will be called
            L.e(TAG, "---------DEBUG_PLYER-------errorCode=" + errorCode);

            // The error code reaches listeners unchanged.
            notifyPlayerErrorChanged(errorCode);


            return true;
        }
    };

    /**
     * 缓存变化信息
     */
    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            notifyBufferingUpdate(percent);
            L.e("-------DEBUG_PLAYER--------onBufferingUpdate: " + percent);
        }
    };


    /**
     * 已经快进到指定的点
     */
    private PLMediaPlayer.OnSeekCompleteListener seekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

            notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_SEEKTO);

            L.e("-------DEBUG_PLAYER------onSeekComplete-------------4009");
        }
    };


    /**
     * 视频尺寸变化信息
     */
    private PLMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            L.e("-------DEBUG_PLAYER--------onVideoSizeChanged: " + width + "," + height);
            // Only forwards the size: no layout is changed here, since scaling relies on the
            // view's display aspect ratio mode.
            notifyVideoSizeChangedChanged(width,height);
        }
    };

    /**
     * 预处理完毕
     */
    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {

            notifyPlayerEventChanged(Constants.EVENT_TYPE_VIDEO_PREPARED);
            // Applies a seek that seekTo stored, then resets it to -1 so it runs once; a stored 0
            // or negative value is never applied. Example: seekTo(3000) while PREPARING stores
            // 3000, and this callback then seeks to 3000.
            if(videoView != null && seekPosition > 0){
                L.e("-------DEBUG_PLAYER-----------onPrepared--播放器快进--------->>>" + seekPosition);
                videoView.seekTo(seekPosition);
                seekPosition = -1;
            }
        }
    };

    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {

            L.e("-------DEBUG_PLAYER--------onInfo----: " + what + ", " + extra);

            // The cases only log; 503 and 801 are matched as literal numbers. Every code, matched
            // or not, is forwarded below.
            switch (what) {
                case Constants.MEDIA_INFO_UNKNOWN:
                    L.e("-------DEBUG_PLAYER--------onInfo---未知消息-------");
                    break;
                case Constants.MEDIA_INFO_BUFFERING_START:
                    L.e("-------DEBUG_PLAYER--------onInfo---开始缓冲-------");
                    break;
                case Constants.MEDIA_INFO_BUFFERING_END:
                    L.e("-------DEBUG_PLAYER--------onInfo---停止缓冲-------");
                    break;
                case 503:
                    L.e("-------DEBUG_PLAYER--------onInfo---MEDIA_INFO_BUFFERING_BYTES_UPDATE-------");
                    break;
                case Constants.MEDIA_INFO_SWITCHING_SW_DECODE:
                    L.e("-------DEBUG_PLAYER--------onInfo---硬解失败，自动切换软解-------");
                    break;
                case Constants.MEDIA_INFO_VIDEO_RENDERING_START:

                    // Logs the view's metadata when the first video frame renders.
                    L.e("---------MEDIA_INFO_VIDEO_RENDERING_START------>>>>" + videoView.getMetadata());

                    //播放时间
                    L.e("-------DEBUG_PLAYER--------onInfo---第一帧视频已成功渲染----播放视频xxxxx时间---" + (System.currentTimeMillis() - startTime));

                    break;
                case Constants.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    L.e("-------DEBUG_PLAYER--------onInfo---获取到视频的播放角度-------");
                    break;
                case Constants.MEDIA_INFO_AUDIO_RENDERING_START:
                    L.e("-------DEBUG_PLAYER--------onInfo---第一帧音频已成功播放----播放音频xxxxx时间---" + (System.currentTimeMillis() - startTime));
                    break;
                case 801:
                    L.e("-------DEBUG_PLAYER--------onInfo---MEDIA_INFO_NOT_SEEKABLE-------");
                    break;

            }

            notifyPlayerEventChanged(what);

            // Returns false after forwarding, for every code.
            return false;
        }
    };

    @Override
    public View getPlayerView() {
        checkInitialized();
        return videoView;
    }

    @Override
    public boolean isPlaying() {
        // Reports false before attachOptions rather than throwing.
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void setVideoPath(String videoPath) {

        L.e("------DEBUG_PLAYER------setVideoPath----播放地址-------" + videoPath);

        checkInitialized();
        // A null or empty path is ignored, leaving startTime and the current source unchanged.
        if (!TextUtils.isEmpty(videoPath)) {

            startTime = System.currentTimeMillis();

            videoView.setVideoPath(videoPath);
        }
    }

    @Override
    public void setDefinition(String definition) {

    }

    @Override
    public void start() {

        L.e("--------DEBUG_PLAYER-----start------------>>>>");

        checkInitialized();
        // STARTED is reported right after the call, not from a player callback.
        videoView.start();
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_STARTED);

    }

    @Override
    public void stop() {

        L.e("--------DEBUG_PLAYER-----stop------------>>>>");
        // Stops through stopPlayback. There is no checkInitialized guard here, so attachOptions
        // must already have run.
        videoView.stopPlayback();
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_STOP);

    }

    @Override
    public void pause() {

        L.e("--------DEBUG_PLAYER-----pause------------>>>>");
        videoView.pause();
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_PAUSE);

    }

    @Override
    public PlayerState getPlayerState() {

        PlayerState playerState;

        // Switches on the library's own PlayerState enum. Its BUFFERING maps to
        // PlayerState.BUFFERING, and any constant not listed returns null.
        switch (videoView.getPlayerState()) {
            case IDLE:
                playerState = PlayerState.IDLE;
                break;
            case PREPARING:
                playerState = PlayerState.PREPARING;
                break;
            case PREPARED:
                playerState = PlayerState.PREPARED;
                break;
            case PLAYING:
                playerState = PlayerState.PLAYING;
                break;
            case BUFFERING:
                playerState = PlayerState.BUFFERING;
                break;
            case PAUSED:
                playerState = PlayerState.PAUSED;
                break;
            case COMPLETED:
                playerState = PlayerState.COMPLETED;
                break;
            case ERROR:
                playerState = PlayerState.ERROR;
                break;
            default:
                playerState = null;
                break;
        }

        return playerState;
    }

    @Override
    public void seekTo(int position) {

        L.e("-------DEBUG_PLAYER-------播放器准备快进--------->>>" + position);

        // Seeks at once only in PLAYING, PAUSED or BUFFERING with a non-negative position.
        // PREPARED and COMPLETED are not accepted here, so a seek made in those states is only
        // stored for onPrepared.
        if(videoView != null &&
                (videoView.getPlayerState() == com.pili.pldroid.player.PlayerState.PLAYING || videoView.getPlayerState() == com.pili.pldroid.player.PlayerState.PAUSED
                        || videoView.getPlayerState() == com.pili.pldroid.player.PlayerState.BUFFERING)
                && position >= 0){
            L.e("------DEBUG_PLAYER--------播放器快进--------->>>" + position);
            videoView.seekTo(position);
        }else{
            seekPosition = position;
        }

    }

    @Override
    public void release() {

        try {
            // Releases only the texture view's SurfaceTexture, checking each step for null; any
            // Throwable is printed and swallowed. The player itself is not stopped here.
            if (videoView != null && videoView.getTextureView() != null && videoView.getTextureView().getSurfaceTexture() != null) {
                videoView.getTextureView().getSurfaceTexture().release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns null, not an empty list, so callers must check for null.
     */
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


    /**
     * 设置屏幕比例
     */
    @Override
    public void setDisplayAspectRatio(AspectRatio aspectRatio) {

        // A null aspectRatio makes this switch throw NullPointerException. Each listed ratio maps
        // to an integer mode passed to the view, and an enum constant not listed leaves the mode
        // unchanged. Example: ASPECT_RATIO_FIT_PARENT passes 1.
        switch (aspectRatio) {
            case ASPECT_RATIO_16_9:
                videoView.setDisplayAspectRatio(3);
                break;
            case ASPECT_RATIO_4_3:
                videoView.setDisplayAspectRatio(4);
                break;
            case ASPECT_RATIO_FIT_PARENT:
                videoView.setDisplayAspectRatio(1);
                break;
            case ASPECT_RATIO_ORIGIN:
                videoView.setDisplayAspectRatio(0);
                break;
            case ASPECT_RATIO_PAVED_PARENT:
                videoView.setDisplayAspectRatio(2);
                break;

        }

    }

    /**
     * Throws IllegalArgumentException until attachOptions has stored a config.
     */
    private void checkInitialized() {
        if (config == null) {
            throw new IllegalArgumentException("live player must be init");
        }
    }


}
