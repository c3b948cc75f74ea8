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

    private VideoView videoView;
    private Context context;
    private PlayerOptions playerConfig;

    private AspectRatio aspectRatio;
    /**
     * -1 means no pending seek; seekTo stores a position here when the player is not yet prepared,
     * playing, paused or completed.
     */
    private int seekPosition = -1;
    private long startTime = 0;
    /**
     * -1 means the video size is not known yet.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;

    /**
     * Must be called before getPlayerView, setVideoPath or start, which throw
     * IllegalArgumentException while no config is attached. A null config throws at once.
     */
    public void attachConfig(PlayerOptions config){
        if(config == null) throw new IllegalArgumentException();

        playerConfig = config;
        context = config.context;

        //播放器视图
        videoView = new VideoView(context);
        aspectRatio = config.aspectRatio;

        bindListeners();

    }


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
        public void onPrepared2(MediaPlayer mediaPlayer) {

            notifyPlayerEventChanged(4012);
            // Only a seek requested before preparation is replayed here; seekPosition is reset to
            // -1 so the stored position is applied at most once. A stored 0 is not replayed, since
            // the check is strictly greater than zero.
            if(videoView != null && seekPosition > 0){
                L.e("----VideoView---DEBUG_PLAYER-----------onPrepared--播放器快进--------->>>" + seekPosition);
                videoView.seekTo(seekPosition);
                seekPosition = -1;
            }
        }
    };

    private VideoView.InfoListener infoListener = new VideoView.InfoListener() {
        @Override
        public void onInfo2(MediaPlayer mediaPlayer, int i, int i1) {

            L.e("----VideoView---DEBUG_PLAYER--------onInfo----: " + i + ", " + i1);

            switch (i) {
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

            // Every info code is forwarded as a player event, including codes the switch above
            // does not log.
            notifyPlayerEventChanged(i);

        }
    };

    /**
     * 视频尺寸变化信息
     */
    private VideoView.VideoSizeChangedListener2 videoSizeListener = new VideoView.VideoSizeChangedListener2() {
        @Override
        public void onVideoSizeChanged2(MediaPlayer mediaPlayer, int i, int i1) {
            L.e("----VideoView---DEBUG_PLAYER--------onVideoSizeChanged: " + i + "," + i1);
            // The last reported size is kept so setDisplayAspectRatio can rescale later; until a
            // size above zero arrives, resizing is skipped.
            videoWidth = i;
            videoHeight = i1;

            // The ratio is reapplied on each size report because the scaled layout depends on the
            // video's own width and height.
            setDisplayAspectRatio(aspectRatio);
            notifyVideoSizeChangedChanged(i, i1);
        }
    };

    /**
     * 播放完毕监听
     */
    private VideoView.CompletionListener completionListener = new VideoView.CompletionListener() {
        @Override
        public void onCompletion2(MediaPlayer mediaPlayer) {
            L.e("----VideoView---DEBUG_PLAYER--------onCompletion-------------4000");
            notifyPlayerEventChanged(4000);
        }
    };

    /**
     * 播放器出现错误
     */
    private VideoView.ErrorListener errorListener = new VideoView.ErrorListener() {
        @Override
        public void onError5(MediaPlayer mediaPlayer, int i) {

            Log.d(TAG, "-----VideoView----DEBUG_PLAYER-------errorCode=  " + i);

            notifyPlayerErrorChanged(i);
        }
    };

    /**
     * 缓存变化信息
     */
    private VideoView.BufferingUpdateListener2 bufferingListener = new VideoView.BufferingUpdateListener2() {

        @Override
        public void onBufferingUpdate2(MediaPlayer mediaPlayer, int percent) {
            notifyBufferingUpdate(percent);
            L.e("----VideoView---DEBUG_PLAYER--------onBufferingUpdate: " + percent);
        }
    };

    private VideoView.BufferingUpdateListener2 secondaryBufferingListener = new VideoView.BufferingUpdateListener2() {
        @Override
        public void onBufferingUpdate2(MediaPlayer mediaPlayer, int percent) {
            notifyBufferingUpdate(percent);
        }
    };

    /**
     * 已经快进到指定的点
     */
    private VideoView.SeekCompleteListener seekCompleteListener = new VideoView.SeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            notifyPlayerEventChanged(4009);
            L.e("----VideoView---DEBUG_PLAYER------onSeekComplete-------------4009");
        }
    };




    @Override
    public View getPlayerView() {
        checkInitialized();
        return videoView;
    }

    @Override
    public boolean isPlaying() {
        // Safe to call before attachConfig: it reports false instead of failing.
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void setVideoPath(String videoPath) {
        L.e("------DEBUG_PLAYER------setVideoPath----播放地址-------" + videoPath);

        checkInitialized();

        if(!TextUtils.isEmpty(videoPath)){
            // startTime is taken here so the first-frame log can report the delay from setting the
            // path to rendering.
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
        videoView.start();
        notifyPlayerEventChanged(4007);
    }

    @Override
    public void stop() {

        L.e("--------DEBUG_PLAYER-----stop------------>>>>");
        // Unlike start, this does not call checkInitialized, so calling it before attachConfig
        // fails on the null videoView.
        videoView.stop();
        notifyPlayerEventChanged(4008);
    }

    @Override
    public void pause() {
        L.e("--------DEBUG_PLAYER-----pause------------>>>>");
        videoView.pause();
        notifyPlayerEventChanged(4010);
    }

    @Override
    public PlayerState getPlayerState() {

        PlayerState playerState;

        // VideoView reports states as ints: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
        // 4 paused, 5 completed. Any other value maps to null.
        switch(videoView.getPlayerState()){
            case -1:
                playerState = PlayerState.ERROR;
                break;
            case 0:
                playerState = PlayerState.IDLE;
                break;
            case 1:
                playerState = PlayerState.PREPARING;
                break;
            case 2:
                playerState = PlayerState.PREPARED;
                break;
            case 3:
                playerState = PlayerState.PLAYING;
                break;
            case 4:
                playerState = PlayerState.PAUSED;
                break;
            case 5:
                playerState = PlayerState.COMPLETED;
                break;
            default:
                playerState = null;
                break;
        }

        return playerState;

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
        // The ratio is stored even when it cannot be applied yet, so a later size change uses it.
        this.aspectRatio = aspectRatio;

        if(aspectRatio == null)return;
        // Without a known video size there is nothing to scale, so the layout is left untouched.
        if(videoView == null || videoWidth <= 0 || videoHeight <= 0)return;
        // The scaled size is computed from the view's current width and height; if the view has
        // not been laid out yet those may be 0.
        int[] scaleVideoSize = AspectRatioUtils.getScaleSize(context,aspectRatio,videoView.getWidth(),videoView.getHeight(),videoWidth,videoHeight);

        // The cast assumes the view sits in a FrameLayout; other parents make this throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();

        layoutParams.width = scaleVideoSize[0];
        layoutParams.height = scaleVideoSize[1];
        layoutParams.gravity = Gravity.CENTER;

        videoView.setLayoutParams(layoutParams);

    }

    @Override
    public void seekTo(int position) {
        L.e("-------DEBUG_PLAYER-------播放器准备快进--------->>>" + position);

        // 2: 准备完毕, 3: 播放中, 4: 暂停, 5: 播放完毕
        if(videoView != null &&
                (videoView.getPlayerState() >= 2 && videoView.getPlayerState() <= 5)
           && position >= 0){
            L.e("------DEBUG_PLAYER--------播放器快进--------->>>" + position);
            videoView.seekTo(position);
        }else{
            seekPosition = position;
        }
    }

    @Override
    public void release() {
        // Any failure during teardown is caught and printed so release never throws to the caller.
        try{
            videoView.resetPlayer();
            if(videoView != null && videoView.getSurfaceView() != null && videoView.getSurfaceView().getHolder() != null  && videoView.getSurfaceView().getHolder().getSurface() != null){
                videoView.getSurfaceView().getHolder().getSurface().release();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void checkInitialized(){
        if(playerConfig == null){
            throw new IllegalArgumentException("live player must be init");
        }
    }

}
