/*
 * Callbacks for the renderer state that RendererPlayer polls: three named transitions, any state
 * change with its TransportState, position updates, and the end of playback.
 * SimpleOnRendererListener leaves every method empty, so a listener can extend it and override
 * only the events it needs.
 */
package com.veltetia.upnp.extra;

import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

/**
 * The renderer's state as RendererPlayer polls it (called on a worker thread).
 */
public interface OnRendererListener {

    void onRemotePlaying();

    void onRemotePaused();

    void onRemoteStopped();

    void onRemoteStateChanged(TransportState state);

    /**
     * PositionInfo is Cling's model of the current track's position and duration.
     */
    void onRemoteProgressChanged(PositionInfo info);

    void onRemotePlayEnd();

    class SimpleOnRendererListener implements OnRendererListener {
        @Override
        public void onRemotePlaying() {
        }

        @Override
        public void onRemotePaused() {
        }

        @Override
        public void onRemoteStopped() {
        }

        @Override
        public void onRemoteStateChanged(TransportState state) {
        }

        @Override
        public void onRemoteProgressChanged(PositionInfo info) {
        }

        @Override
        public void onRemotePlayEnd() {
        }
    }
}
