/*
 * Wraps a VideoView behind the BasePlayerManger interface. attachConfig builds the view from a
 * PlayerOptions and registers listener objects that turn the view's callbacks into
 * notifyPlayerEventChanged, notifyPlayerErrorChanged, notifyBufferingUpdate and
 * notifyVideoSizeChangedChanged calls. start, stop and pause command the view and then report the
 * matching Constants event code, and getPlayerState maps the view's int states onto PlayerState. A
 * seek asked for before the view is ready is held in seekPosition and applied from the prepared
 * callback. The reported video size and the chosen AspectRatio together set the view's layout
 * size. attachConfig must run first, or methods that call checkInitialized throw.
 */
package com.mineza.lib.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mineza.lib.common.AspectRatio;
import com.mineza.lib.common.BasePlayerManger;
import com.mineza.lib.common.Constants;
import com.mineza.lib.common.L;
import com.mineza.lib.common.PlayerState;
import com.mineza.lib.common.utils.AspectRatioUtils;

import java.util.List;

/**
 *
 * 普通播放器
 */
public class VideoViewPlayerManager extends BasePlayerManger {

    public static final String TAG = "VideoViewPlayerManager";

    /**
     * Null until attachConfig creates it, and replaced by a new instance on every attachConfig
     * call, which is why isPlaying, seekTo and setDisplayAspectRatio test it for null.
     */
    private VideoView videoView;
    private Context context;
    /**
     * Non-null only after attachConfig; checkInitialized treats it as the "attached" flag.
     */
    private PlayerOptions playerConfig;

    /**
     * The ratio last asked for, kept even when it cannot be applied yet so that onVideoSizeChanged
     * can apply it once the video size is known.
     */
    private AspectRatio aspectRatio;
    /**
     * -1 means no pending seek; seekTo stores a position here when the player is not yet prepared,
     * playing, paused or completed.
     */
    private int seekPosition = -1;
    /**
     * Set by each non-empty setVideoPath so that the rendering-start info case can log the
     * milliseconds elapsed until the first frame.
     */
    private long startTime = 0;
    /**
     * -1 until the first size callback; setDisplayAspectRatio does nothing while either dimension
     * is 0 or less.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;

    /**
     * Throws IllegalArgumentException for a null config. The listener fields are initialized at
     * construction, so they are already non-null when bindListeners registers them here; a second
     * call builds a fresh view and binds them again.
     */
    public void attachConfig(PlayerOptions config){
        if(config == null) throw new IllegalArgumentException();

        playerConfig = config;
        context = config.context;

        //播放器视图
        videoView = new VideoView(context);
        // Only stored here; it takes effect when the first video size arrives.
        aspectRatio = config.aspectRatio;

        bindListeners();

    }


    /**
     * Dereferences videoView, so it can only run after attachConfig has created the view.
     */
    private void bindListeners(){
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnSeekCompleteListener(seekCompleteListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        // 第二次设置会替换上面的缓冲监听
        videoView.setOnBufferingUpdateListener(secondaryBufferingListener);


    }

    /**
     * 预处理完毕
     */
    private VideoView.PreparedListener preparedListener = new VideoView.PreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

            notifyPlayerEventChanged(Constants.EVENT_TYPE_VIDEO_PREPARED);
            // Applies a seek that seekTo stored while the view was not ready, then resets it to -1
            // so it runs once; a stored 0 or negative value is never applied. Example:
            // seekTo(5000) during STATE_PREPARING stores 5000, and this callback then seeks to
            // 5000.
            if(videoView != null && seekPosition > 0){
                L.e("----VideoView---DEBUG_PLAYER-----------onPrepared--播放器快进--------->>>" + seekPosition);
                videoView.seekTo(seekPosition);
                seekPosition = -1;
            }
        }
    };

    private VideoView.InfoListener infoListener = new VideoView.InfoListener() {
        @Override
        public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {

            L.e("----VideoView---DEBUG_PLAYER--------onInfo----: " + what + ", " + extra);

            // The cases only log; the code is forwarded below whether or not a case matches.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    //播放时间
                    L.e("----VideoView---DEBUG_PLAYER--------onInfo---第一帧视频已成功渲染----播放视频xxxxx时间---" + (System.currentTimeMillis() - startTime));
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    L.e("---VideoView----DEBUG_PLAYER--------onInfo---开始缓冲-------");
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    L.e("----VideoView---DEBUG_PLAYER--------onInfo---停止缓冲-------");
                    break;

                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    L.e("----VideoView---DEBUG_PLAYER--------onInfo---未知消息-------");
                    break;

                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    L.e("---VideoView----DEBUG_PLAYER--------onInfo---MEDIA_INFO_NOT_SEEKABLE-------");
                    break;
            }

            // The raw MediaPlayer info code goes out on the same event channel as the Constants
            // event types.
            notifyPlayerEventChanged(what);

        }
    };

    /**
     * 视频尺寸变化信息
     */
    private VideoView.VideoSizeChangedListener videoSizeListener = new VideoView.VideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            L.e("----VideoView---DEBUG_PLAYER--------onVideoSizeChanged: " + width + "," + height);
            // The dimensions are stored before the call below because setDisplayAspectRatio
            // returns early while they are 0 or less.
            videoWidth = width;
            videoHeight = height;

            setDisplayAspectRatio(aspectRatio);
            notifyVideoSizeChangedChanged(width, height);
        }
    };

    /**
     * 播放完毕监听
     */
    private VideoView.CompletionListener completionListener = new VideoView.CompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            L.e("----VideoView---DEBUG_PLAYER--------onCompletion-------------4000");
            notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_ENDED);
        }
    };

    /**
     * 播放器出现错误
     */
    private VideoView.ErrorListener errorListener = new VideoView.ErrorListener() {
        @Override
        public void onError(MediaPlayer mediaPlayer, int what) {

            Log.d(TAG, "-----VideoView----DEBUG_PLAYER-------errorCode=  " + what);

            // The error code reaches listeners unchanged.
            notifyPlayerErrorChanged(what);
        }
    };

    /**
     * 缓存变化信息
     */
    private VideoView.BufferingUpdateListener bufferingListener = new VideoView.BufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            notifyBufferingUpdate(percent);
            L.e("----VideoView---DEBUG_PLAYER--------onBufferingUpdate: " + percent);
        }
    };

    /**
     * Forwards the percentage like bufferingListener, but without logging.
     */
    private VideoView.BufferingUpdateListener secondaryBufferingListener = new VideoView.BufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            notifyBufferingUpdate(percent);
        }
    };

    /**
     * 已经快进到指定的点
     */
    private VideoView.SeekCompleteListener seekCompleteListener = new VideoView.SeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_SEEKTO);
            L.e("----VideoView---DEBUG_PLAYER------onSeekComplete-------------4009");
        }
    };




    @Override
    public View getPlayerView() {
        // Throws if attachConfig has not run, instead of returning null.
        checkInitialized();
        return videoView;
    }

    @Override
    public boolean isPlaying() {
        // Reports false before attachConfig rather than throwing.
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void setVideoPath(String videoPath) {
        L.e("------DEBUG_PLAYER------setVideoPath----播放地址-------" + videoPath);

        checkInitialized();

        // A null or empty path is ignored, leaving startTime and the current source as they were.
        if(!TextUtils.isEmpty(videoPath)){
            startTime = System.currentTimeMillis();
            videoView.setVideoPath(videoPath);
        }
    }

    /**
     * Ignores its argument.
     */
    @Override
    public void setDefinition(String definition) {

    }

    @Override
    public void start() {
        L.e("--------DEBUG_PLAYER-----start------------>>>>");

        checkInitialized();
        videoView.start();
        // STARTED is reported right after the call, not from a player callback.
        notifyPlayerEventChanged(Constants.EVENT_TYPE_MEDIAPLAYER_STARTED);
    }

    @Override
    public void stop() {

        L.e("--------DEBUG_PLAYER-----stop------------>>>>");
        // Unlike start, this method has no checkInitialized guard, so attachConfig must already
        // have run.
        videoView.stop();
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

        // Any other state maps to null.
        switch(videoView.getPlayerState()){
            case VideoView.STATE_ERROR:
                playerState = PlayerState.ERROR;
                break;
            case VideoView.STATE_IDLE:
                playerState = PlayerState.IDLE;
                break;
            case VideoView.STATE_PREPARING:
                playerState = PlayerState.PREPARING;
                break;
            case VideoView.STATE_PREPARED:
                playerState = PlayerState.PREPARED;
                break;
            case VideoView.STATE_PLAYING:
                playerState = PlayerState.PLAYING;
                break;
            case VideoView.STATE_PAUSED:
                playerState = PlayerState.PAUSED;
                break;
            case VideoView.STATE_COMPLETED:
                playerState = PlayerState.COMPLETED;
                break;
            default:
                playerState = null;
                break;
        }

        return playerState;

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

    /**
     * Returns null, so callers must check for null.
     */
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

    @Override
    public void setDisplayAspectRatio(AspectRatio aspectRatio) {
        // The ratio is stored before the checks, so a ratio set before the video size is known
        // gets applied later by onVideoSizeChanged; a null argument clears the stored ratio and
        // changes nothing else.
        this.aspectRatio = aspectRatio;

        if(aspectRatio == null)return;
        if(videoView == null || videoWidth <= 0 || videoHeight <= 0)return;
        // AspectRatioUtils returns {width, height} computed from the ratio, the view's current
        // size and the video's size. A view that has not been laid out yet reports 0 for getWidth
        // and getHeight.
        int[] scaleVideoSize = AspectRatioUtils.getScaleSize(context,aspectRatio,videoView.getWidth(),videoView.getHeight(),videoWidth,videoHeight);

        // The cast needs the view's layout params to be FrameLayout.LayoutParams, that is, a
        // FrameLayout parent; any other type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();

        layoutParams.width = scaleVideoSize[0];
        layoutParams.height = scaleVideoSize[1];
        // Centers the resized view inside its parent.
        layoutParams.gravity = Gravity.CENTER;

        videoView.setLayoutParams(layoutParams);

    }

    @Override
    public void seekTo(int position) {
        L.e("-------DEBUG_PLAYER-------播放器准备快进--------->>>" + position);

        // Seeks immediately only for a non-negative position while the state's int value lies
        // between STATE_PREPARED and STATE_COMPLETED inclusive; otherwise the position is kept for
        // onPrepared. Example: seekTo(-1) while playing stores -1, which onPrepared ignores.
        if(videoView != null &&
                (videoView.getPlayerState() >= VideoView.STATE_PREPARED && videoView.getPlayerState() <= VideoView.STATE_COMPLETED)
           && position >= 0){
            L.e("------DEBUG_PLAYER--------播放器快进--------->>>" + position);
            videoView.seekTo(position);
        }else{
            seekPosition = position;
        }
    }

    @Override
    public void release() {
        // Any Throwable from resetting the player or releasing the Surface is caught and printed,
        // so release never throws.
        try{
            videoView.resetPlayer();
            if(videoView != null && videoView.getSurfaceView() != null && videoView.getSurfaceView().getHolder() != null  && videoView.getSurfaceView().getHolder().getSurface() != null){
                videoView.getSurfaceView().getHolder().getSurface().release();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException while attachConfig has not run.
     */
    private void checkInitialized(){
        if(playerConfig == null){
            throw new IllegalArgumentException("live player must be init");
        }
    }

}
