/*
 * Contract for a video player front end: playback control, definition switching, state and
 * position queries, a display view, and register and unregister pairs for five listener kinds.
 * BasePlayerManger implements all of the listener pairs, so a concrete player only has to supply
 * the playback and query methods.
 */
package com.mineza.lib.common;

import android.view.View;

import java.util.List;

public interface IPlayerManger {

    void setVideoPath(String videoPath);

    void start();

    void pause();

    void stop();

    /**
     * seekTo takes an int, while getCurrentPosition and getDuration return long, so a position
     * read back must be cast to int before seeking to it.
     */
    void seekTo(int position);

    void setDefinition(String definition);

    List<String> getAllDefinitions();

    String getCurrentDefinition();

    String getVideoName();

    boolean isPlaying();

    int getBufferPercentage();//缓冲进度

    PlayerState getPlayerState();//播放器状态

    void release();

    void setDisplayAspectRatio(AspectRatio aspectRatio);//设置视频显示比例

    void registerPlayerErrorListener(PlayerErrorListener listener);//注册播放器出错事件监听

    void registerPlayerEventListener(PlayerEventListener listener);//注册播放器播放状态事件监听

    void unregisterPlayerErrorListener(PlayerErrorListener listener);//解绑播放器出错事件监听

    void unregisterPlayerEventListener(PlayerEventListener listener);//解绑播放器播放状态事件监听

    void registerVideoSizeChangedListener(VideoSizeChangedListener listener);//注册播放器视频大小改变监听

    void unregisterVideoSizeChangedListener(VideoSizeChangedListener listener);//解绑播放器视频大小改变监听

    View getPlayerView();//获取播放器内部View,SurfaceView

    void registerVideoInfoListener(VideoInfoListener listener);//注册视频播放信息回调

    void unregisterVideoInfoListener(VideoInfoListener listener);//解绑视频播放信息回调

    void registerBufferingUpdateListener(BufferingUpdateListener listener);//注册缓存进度回调

    void unregisterBufferingUpdateListener(BufferingUpdateListener listener);//解绑缓存进度回调

    long getCurrentPosition();

    long getDuration();

}
