/*
 * Click listener on the button of MidanPlayerActivity's deleted dialog; it finishes the player
 * activity and does nothing else.
 */
package com.cyveto.fengmi.activity;

import android.view.View;

/**
 * The list-deleted dialog's button: closes the player.
 */
class MidanDeletedClickListener implements View.OnClickListener {
    private final MidanPlayerActivity activity;

    MidanDeletedClickListener(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
