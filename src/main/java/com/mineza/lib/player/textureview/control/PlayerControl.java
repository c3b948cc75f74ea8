package com.mineza.lib.player.textureview.control;

import com.mineza.lib.player.textureview.meta.MetaData;

/**
 * Control of the video playing in a list.
 */
public interface PlayerControl<T extends MetaData> {

    /**
     * All three act on the video the implementation is playing now, if there is one.
     */
    void stopPlayback();

    void pause();

    void restart();
}
