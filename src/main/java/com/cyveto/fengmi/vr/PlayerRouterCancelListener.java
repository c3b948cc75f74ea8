/*
 * When the TV picker dialog is cancelled with no TV chosen, this resumes the activity's vodPlayer
 * so the video keeps playing locally.
 */
package com.cyveto.fengmi.vr;

import android.content.DialogInterface;

/**
 * No TV picked: local playback goes on.
 */
class PlayerRouterCancelListener implements DialogInterface.OnCancelListener {

    private final VRPlayerActivity activity;

    PlayerRouterCancelListener(VRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.vodPlayer.resume();
    }
}
