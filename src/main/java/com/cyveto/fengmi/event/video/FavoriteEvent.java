package com.cyveto.fengmi.event.video;

import com.cyveto.fengmi.bean.VideoBean;

/**
 * A video's praise or favourite changed elsewhere: the video with its new state.
 */
public class FavoriteEvent {
	private final VideoBean video;
	private final boolean praiseChanged;

	public FavoriteEvent(VideoBean video, boolean praiseChanged) {
		this.video = video;
		this.praiseChanged = praiseChanged;
	}

	public VideoBean getVideo() {
		return video;
	}

	/**
	 * True when the praise changed rather than the favourite.
	 */
	public boolean isPraiseChanged() {
		return praiseChanged;
	}
}
