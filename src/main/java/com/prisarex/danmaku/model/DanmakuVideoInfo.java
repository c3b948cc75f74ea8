/*
 * Holds the video and the episode now playing. DanmakuManager reads only the episode, whose id
 * chooses the danmaku channel.
 */
package com.prisarex.danmaku.model;

import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;

/**
 * 弹幕对应的视频信息：视频和正在播放的分集
 */
public class DanmakuVideoInfo {
    private VideoBean videoBean;
    private VideoSeriesBean videoSeriesBean;

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public VideoSeriesBean getVideoSeriesBean() {
        return videoSeriesBean;
    }

    /**
     * A null episode, or one with an empty id, makes setVideoInfo leave the current channel as it
     * is.
     */
    public void setVideoSeriesBean(VideoSeriesBean videoSeriesBean) {
        this.videoSeriesBean = videoSeriesBean;
    }
}
