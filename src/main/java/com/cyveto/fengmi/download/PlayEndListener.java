package com.cyveto.fengmi.download;

import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;

/**
 * A downloaded video that has played to its end closes its screen.
 */
class PlayEndListener implements BFMediaPlayerControllerBase.PlayEndListener {

    private final LocalPlayerActivity activity;

    PlayEndListener(LocalPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayEnd() {
        // The end of playback finishes the activity; nothing restarts or moves on to another
        // video.
        activity.finish();
    }
}
