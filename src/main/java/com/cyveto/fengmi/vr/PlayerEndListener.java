package com.cyveto.fengmi.vr;

import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;

/**
 * The video played to its end: the VR player closes.
 */
class PlayerEndListener implements BFMediaPlayerControllerBase.PlayEndListener {

    private final VRPlayerActivity activity;

    PlayerEndListener(VRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayEnd() {
        // There is no replay or next video: the screen closes as soon as playback ends.
        activity.finish();
    }
}
