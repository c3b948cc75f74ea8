package com.veltetia.upnp.event.renderer;

/**
 * The renderer's playback position while it plays, in seconds (called on a worker thread).
 */
public interface RendererListener {

    /**
     * Elapsed and total seconds of the track, about once a second while it plays.
     */
    void onProgressChanged(long position, long duration);
}
