/*
 * Closes the VR player activity when the player's back button is pressed; it only holds the
 * activity and calls finish on it.
 */
package com.cyveto.fengmi.vr;

import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;

/**
 * The player's back button closes the VR player.
 */
class PlayerBackClickListener implements BFMediaPlayerControllerBase.OnBackClickListener {

    private final VRPlayerActivity activity;

    PlayerBackClickListener(VRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }
}
