package com.prisarex.player.model;

import com.cyveto.fengmi.library.bean.HistoryBean;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;

import java.util.List;

public class Media implements Cloneable{

	private VideoBean videoBean;
	private int playSeriesIndex;
	private List<VideoSeries> videoSeries;
	private int playVideoIndex;

	private List<VideoBean> videoBeanList;

    private PlayType playType;

    private HistoryBean historyBean;

	public VideoBean getVideo() {
		return videoBean;
	}

	public List<VideoSeries> getVideoSeries() {
		return videoSeries;
	}

	public int getPlaySeriesIndex() {
		return playSeriesIndex;
	}

	public void setPlaySeriesIndex(int playSeriesIndex) {
		this.playSeriesIndex = playSeriesIndex;
	}

	public int getPlayVideoIndex() {
		return playVideoIndex;
	}

	public List<VideoBean> getVideoList() {
		return videoBeanList;
	}

	public void setPlayVideoIndex(int playVideoIndex) {
		this.playVideoIndex = playVideoIndex;
	}

	public void setVideoSeries(List<VideoSeries> videoSeries) {
		this.videoSeries = videoSeries;
	}

	public void setVideoBean(VideoBean video) {
		this.videoBean = video;
	}

	public void setVideoList(List<VideoBean> videoBeanList) {
		this.videoBeanList = videoBeanList;
	}

	public PlayType getPlayType() {
		return playType==null?PlayType.LocalUrlResolver:playType;
	}

	public void setPlayType(PlayType playType) {
		this.playType = playType;
	}

	public HistoryBean getHistoryBean() {
		return historyBean;
	}

	public void setHistoryBean(HistoryBean historyBean) {
		this.historyBean = historyBean;
	}

	@Override
	public String toString() {
		return "Media [videoBean=" + videoBean + ", playSeriesIndex="
				+ playSeriesIndex + ", videoSeries=" + videoSeries
				+ ", playVideoIndex=" + playVideoIndex + ", videoBeanList="
				+ videoBeanList + "]";
	}
	
}
