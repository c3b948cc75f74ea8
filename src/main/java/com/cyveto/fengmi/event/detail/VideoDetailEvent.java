package com.cyveto.fengmi.event.detail;

import com.cyveto.fengmi.bean.VideoBean;

/**
 * Posted (EventBus 2) when the player screen shows a video: the detail pane shows it too.
 */
public class VideoDetailEvent {
    public final VideoBean video;

    /**
     * Final, so a receiver cannot swap the video for another.
     */
    public VideoDetailEvent(VideoBean video) {
        this.video = video;
    }
}
