package com.cyveto.fengmi.local;

import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;

/**
 * A local video that has played to its end closes its screen.
 */
class VideoPlayEndListener implements BFMediaPlayerControllerBase.PlayEndListener {

    private final LocalVideoPlayerActivity activity;

    VideoPlayEndListener(LocalVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayEnd() {
        // The end of playback always finishes the screen; nothing replays.
        activity.finish();
    }
}
