/*
 * Singleton front for controlling the bound renderer: every command goes to RendererPlayer. bind
 * registers an adapter listener and starts tracking, so the renderer's transport state and
 * position come back to the transport and renderer listeners. subscribe and unsubscribe are the
 * same as bind and unbind. The two listeners can be swapped at any time, and each callback reads
 * the current one once.
 */
package com.veltetia.upnp;

import com.veltetia.upnp.event.TransportListener;
import com.veltetia.upnp.event.renderer.RendererListener;
import com.veltetia.upnp.extra.OnRendererListener;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

/**
 * The remote screens' control of the bound renderer, carried out by RendererPlayer: while bound
 * (or subscribed) the renderer's state is polled and passed on to the two listeners.
 */
public class MediaRenderer {

    private static final MediaRenderer instance = new MediaRenderer();

    private RendererListener rendererListener;
    private TransportListener transportListener;

    public static MediaRenderer getInstance() {
        return instance;
    }

    private final OnRendererListener listener = new OnRendererListener.SimpleOnRendererListener() {
        @Override
        public void onRemoteStateChanged(TransportState state) {
            // Read into a local once, so a listener cleared between the check and the call can't
            // cause a call on null.
            TransportListener l = transportListener;
            if (l != null) l.onTransportStateChanged(state);
        }

        @Override
        public void onRemoteProgressChanged(PositionInfo info) {
            RendererListener l = rendererListener;
            // Elapsed and total track time are passed in whole seconds, as read from the position
            // info.
            if (l != null) l.onProgressChanged(info.getTrackElapsedSeconds(), info.getTrackDurationSeconds());
        }
    };

    public void setRendererListener(RendererListener l) {
        rendererListener = l;
    }

    public void setTransportListener(TransportListener l) {
        transportListener = l;
    }

    public void subscribe() {
        bind();
    }

    public void unsubscribe() {
        unbind();
    }

    public void bind() {
        RendererPlayer.get().addOnRendererListener(listener);
        // The listener is added before tracking starts, so the first polled state is delivered.
        RendererPlayer.get().startTrack();
    }

    public void unbind() {
        // Tracking stops before the listener is replaced with null.
        RendererPlayer.get().stopTrack();
        RendererPlayer.get().addOnRendererListener(null);
    }

    public void setDataSource(String url, String metadata) {
        RendererPlayer.get().start(url, metadata);
    }

    public void play() {
        RendererPlayer.get().play();
    }

    public void pause() {
        RendererPlayer.get().pause();
    }

    /** seconds from the start */
    public void seek(long seconds) {
        // Seconds become the renderer's time string; 125 becomes 00:02:05.
        RendererPlayer.get().seek(ModelUtil.toTimeString(seconds));
    }

    public void setVolume(long volume) {
        RendererPlayer.get().volume(volume);
    }

    public UpnpController getUpnpController() {
        return UpnpController.getInstance();
    }
}
