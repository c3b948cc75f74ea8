/*
 * Bundles what playback needs: the current video, its series and video lists with the chosen
 * positions, a play type, a history record and a remote device. Accessors only store and return
 * values, so callers must keep each index inside its list.
 */
package com.prisarex.player.model;

import com.cyveto.fengmi.bean.HistoryBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.protocol.model.Device;

import java.util.List;

public class Media implements IMedia {

	private VideoBean videoBean;
	private int playSeriesIndex;
	private List<VideoSeriesBean> videoSeries;
	private int playVideoIndex;

	private List<VideoBean> videoBeanList;

    private PlayType playType;

    private HistoryBean historyBean;

    private Device device;

	public VideoBean getVideo() {
		return videoBean;
	}

	public List<VideoSeriesBean> getVideoSeries() {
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

	public void setVideoSeries(List<VideoSeriesBean> videoSeries) {
		this.videoSeries = videoSeries;
	}

	public void setVideoBean(VideoBean video) {
		this.videoBean = video;
	}

	/**
	 * The list is kept by reference, so later changes made by the caller show up through
	 * getVideoList.
	 */
	public void setVideoList(List<VideoBean> videoBeanList) {
		this.videoBeanList = videoBeanList;
	}

	public PlayType getPlayType() {
		// A null play type reads back as LocalUrlResolver, whether setPlayType was never called or
		// was given null.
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

	public Device getRemoteDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * Only the video, both indices and both lists are printed; playType, historyBean and device
	 * are left out.
	 */
	@Override
	public String toString() {
		return "Media [videoBean=" + videoBean + ", playSeriesIndex="
				+ playSeriesIndex + ", videoSeries=" + videoSeries
				+ ", playVideoIndex=" + playVideoIndex + ", videoBeanList="
				+ videoBeanList + "]";
	}
	
}
