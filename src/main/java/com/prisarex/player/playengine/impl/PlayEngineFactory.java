package com.prisarex.player.playengine.impl;

import com.prisarex.player.b.BaseManager;
import com.prisarex.player.model.VideoTypeEnum;
import com.prisarex.player.playengine.PlayEngine;

/**
 * The engine for a kind of video: both kinds that the play manager asks for play on the phone's
 * player; the URL-resolver kind takes the address the server resolved for the episode.
 */
public class PlayEngineFactory {
    public static PlayEngine create(BaseManager manager, VideoTypeEnum type) {
        // Any other type plays the episode's own url without resolving it.
        return new LocalPlayEngine(manager, type == VideoTypeEnum.localUrlResolver);
    }
}
