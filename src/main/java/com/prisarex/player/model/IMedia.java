/*
 * Describes a playable media item: play type, the current video, its video list and series list, a
 * history record, the indices of the video and series being played (both settable) and a remote
 * device.
 */
package com.prisarex.player.model;

import com.cyveto.fengmi.bean.HistoryBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.protocol.model.Device;

import java.util.List;

public interface IMedia extends Cloneable {

	public PlayType getPlayType();
	
	public VideoBean getVideo();
	
	public List<VideoBean> getVideoList();
	
	public List<VideoSeriesBean> getVideoSeries();
	
	public HistoryBean getHistoryBean();
	
	public int getPlayVideoIndex();
	
	public void setPlayVideoIndex(int index);
	
	public int getPlaySeriesIndex();
	
	public void setPlaySeriesIndex(int index);
	
	public Device getRemoteDevice();
	
	public void setDevice(Device device);
}
