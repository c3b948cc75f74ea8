package com.cyveto.fengmi.event.user;

import com.cyveto.fengmi.bean.VideoBean;

/**
 * A video was added to or removed from the favourites.
 */
public class FavoriteEvent {
    private final VideoBean video;
    private final boolean added;

    public FavoriteEvent(VideoBean video, boolean added) {
        this.video = video;
        this.added = added;
    }

    public VideoBean getVideo() {
        return video;
    }

    /**
     * True when the video was added to the favourites, false when it was removed.
     */
    public boolean isFavorite() {
        return added;
    }
}
