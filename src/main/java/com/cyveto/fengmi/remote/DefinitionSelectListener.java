/*
 * Replays the last stream reply with the newly picked definition, so the TV switches streams
 * without a second stream lookup.
 */
package com.cyveto.fengmi.remote;

import android.os.Message;

import com.cyveto.fengmi.cloudplayer.player.DefinitionDialog;

/**
 * Casts the stream of the picked definition again, from where the TV is.
 */
class DefinitionSelectListener implements DefinitionDialog.OnDefinitionSelectListener {

    private final DLNAPlayerFragment fragment;

    DefinitionSelectListener(DLNAPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDefinitionSelect(String definition) {
        // Set before the replay because RealUrlCallback compares stream names with
        // selectedDefinition; if no reply was saved yet, the replay only shows the failure toast.
        fragment.selectedDefinition = definition;
        fragment.definitionDialog.dismiss();
        new RealUrlCallback(fragment.activity, fragment.currentVideo).handleMessage(Message.obtain(null, 0, fragment.realUrlReply));
    }
}
