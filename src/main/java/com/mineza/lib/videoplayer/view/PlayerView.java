/*
 * Declares what VideoPlayerPresenter can ask the screen to show: the player's own view, a channel
 * with its live and previous video, its program and video list, progress, time, errors and debug
 * details. Only the presenter's calls decide the order.
 */
package com.mineza.lib.videoplayer.view;

import android.view.View;

import com.mineza.lib.videoplayer.bean.ChannelBean;
import com.mineza.lib.videoplayer.bean.ChannelProgramBean;
import com.mineza.lib.videoplayer.bean.ChannelVideoBean;
import com.mineza.lib.videoplayer.bean.DebugPlayerBean;
import com.mineza.lib.videoplayer.bean.ErrorMessage;
import com.mineza.lib.videoplayer.bean.TimeBean;

import java.util.List;

/**
 * The screen that shows a channel's player, program and errors for VideoPlayerPresenter.
 */
public interface PlayerView {

    /**
     * The screen places this view, the player's rendering view, in its layout.
     */
    void addPlayerView(View view);

    void showProgram(ChannelVideoBean channelVideoBean, ChannelProgramBean<ChannelVideoBean> programBean);

    void showProgress();

    void showVideoInfo(ChannelVideoBean video);

    /**
     * liveVideoBean and lastVideoBean are passed separately, so the screen can show what is on now
     * next to what came before.
     */
    void showChannel(ChannelBean channelBean, ChannelVideoBean liveVideoBean, ChannelVideoBean lastVideoBean);

    void hidePlayer();

    void showVideoList(List<ChannelVideoBean> list);

    void showError(ErrorMessage errorMessage);

    void showNextVideo(ChannelVideoBean video);

    void showDebugInfo(DebugPlayerBean debugInfo);

    void showTime(TimeBean time);
}
