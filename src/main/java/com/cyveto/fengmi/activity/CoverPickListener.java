/*
 * Routes a choice in MidanCompleteActivity's cover dialog to the activity's imagePicker. Any index
 * other than the two handled is ignored, and this listener does not dismiss the dialog itself.
 */
package com.cyveto.fengmi.activity;

import android.content.DialogInterface;

/**
 * MidanCompleteActivity's cover dialog: 0 takes a photo (request 100), 1 picks from the album (101).
 */
class CoverPickListener implements DialogInterface.OnClickListener {
    private final MidanCompleteActivity activity;

    CoverPickListener(MidanCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.imagePicker.takePhoto();
        } else if (which == 1) {
            activity.imagePicker.pickImage();
        }
    }
}
