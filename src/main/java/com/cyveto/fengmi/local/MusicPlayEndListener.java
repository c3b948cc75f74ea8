package com.cyveto.fengmi.local;

import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;

/**
 * At a track's end the music screen moves on by its play mode; played locally, the new source is
 * then started.
 */
class MusicPlayEndListener implements BFMediaPlayerControllerBase.PlayEndListener {

    private final LocalMusicPlayerActivity activity;

    MusicPlayEndListener(LocalMusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayEnd() {
        // onTrackEnded runs first so the restart plays the new source. In remote mode no local
        // restart happens.
        activity.onTrackEnded();
        if (!activity.isRemoteMode()) {
            activity.restartPlayer();
        }
    }
}
