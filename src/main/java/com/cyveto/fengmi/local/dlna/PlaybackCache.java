/*
 * Process-wide holder, created eagerly, for the item being cast, its playback record and a music
 * track. The cast controller and the screens it opens share state through it. clear resets all
 * three and is called by DlnaCastController.release.
 */
package com.cyveto.fengmi.local.dlna;

import com.veltetia.airremoter.model.V;

import org.fourthline.cling.support.model.item.MusicTrack;
import org.fourthline.cling.support.model.item.VideoItem;

public class PlaybackCache {
    private static PlaybackCache INSTANCE = new PlaybackCache();

    private PlaybackCache() {
    }

    public static PlaybackCache getInstance() {
        return INSTANCE;
    }

    private VideoItem videoItem;
    /**
     * Holds position and duration in seconds, updated from renderer progress; it is null until
     * setRecord runs and again after clear.
     */
    private V record;
    private MusicTrack musicTrack;

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public void setRecord(V record) {
        this.record = record;
    }

    public void setMusicTrack(MusicTrack musicTrack) {
        this.musicTrack = musicTrack;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public V getRecord() {
        return record;
    }

    public MusicTrack getMusicTrack() {
        return musicTrack;
    }

    public boolean hasMusicTrack() {
        return musicTrack != null;
    }

    public boolean hasRecord() {
        return record != null;
    }

    public void clear() {
        videoItem = null;
        record = null;
        musicTrack = null;
    }
}
