/*
 * Keeps the renderer's last transport state and volume as plain fields. update replaces the state,
 * and each predicate compares it with one TransportState constant, so a state that none of them
 * names makes all of them false.
 */
package com.veltetia.upnp;

import org.fourthline.cling.support.model.TransportState;

/**
 * The last known state and volume of the bound renderer.
 */
public class PlayerInfo {

    /**
     * Until the first update the renderer counts as having no media, so isNoMediaPresent is true
     * and isPlaying is false.
     */
    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private long volume;

    public void update(TransportState state) {
        this.state = state;
    }

    public TransportState getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == TransportState.PLAYING;
    }

    public boolean isPause() {
        return state == TransportState.PAUSED_PLAYBACK;
    }

    public boolean isStop() {
        return state == TransportState.STOPPED;
    }

    public boolean isStopped() {
        return isStop();
    }

    public TransportState getTransportState() {
        return state;
    }

    public boolean isNoMediaPresent() {
        return state == TransportState.NO_MEDIA_PRESENT;
    }

    public long getVolume() {
        return volume;
    }

    /**
     * Package-private, so only code in com.veltetia.upnp changes the volume, which reads 0 until
     * it does.
     */
    void setVolume(long volume) {
        this.volume = volume;
    }
}
