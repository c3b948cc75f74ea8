package com.cyveto.fengmi.dlna;

import com.cyveto.fengmi.local.dlna.PlaybackCache;
import com.veltetia.airplay.model.PlayState;
import com.veltetia.airremoter.model.V;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Renderer;

import org.fourthline.cling.support.model.item.VideoItem;

/**
 * What is being cast and where it stands, for the cast screens: one item and one record (V) kept
 * in PlaybackCache, which local.dlna's projectors fill too, so a position given as a PlayState is
 * read back as getCurrentVideo().position.
 */
public class DlnaManager {

    private static final DlnaManager instance = new DlnaManager();

    public static DlnaManager getInstance() {
        return instance;
    }

    public V getCurrentVideo() {
        return PlaybackCache.getInstance().getRecord();
    }

    public VideoItem getCurrentItem() {
        return PlaybackCache.getInstance().getVideoItem();
    }

    public void setVideoItem(VideoItem item) {
        PlaybackCache.getInstance().setVideoItem(item);
    }

    public PlayState getPlayState() {
        // With no record nothing is being cast, so this returns null rather than a zero position.
        V record = getCurrentVideo();
        if (record == null) return null;
        PlayState state = new PlayState();
        state.position = record.position;
        return state;
    }

    public void setPlayState(PlayState state) {
        V record = getCurrentVideo();
        // The first state creates the record in PlaybackCache so later reads find it. Only
        // position is copied.
        if (record == null) {
            record = new V();
            PlaybackCache.getInstance().setRecord(record);
        }
        record.position = state.position;
    }

    /** A TV is bound and has something to play. */
    public boolean isRemoting() {
        // && short-circuits, so Renderer.get() is consulted only while a device is bound.
        return DLNAManager.getInstance().hasBound() && !Renderer.get().getPlayerInfo().isNoMediaPresent();
    }

    public void release() {
        // This clears the shared cache, including what the local.dlna projectors stored there.
        PlaybackCache.getInstance().clear();
    }
}
