/*
 * Routes a choice in CircleCreateEditActivity's cover dialog to the activity's photoPicker. Any
 * index other than the two handled is ignored, and the dialog is not dismissed here.
 */
package com.cyveto.fengmi.activity;

import android.content.DialogInterface;

/**
 * Where the cover comes from: 0 拍照 (camera, request 100), 1 相册 (gallery, request 101).
 */
class CoverSourceListener implements DialogInterface.OnClickListener {
    private final CircleCreateEditActivity activity;

    CoverSourceListener(CircleCreateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.photoPicker.takePhoto();
        } else if (which == 1) {
            activity.photoPicker.pickImage();
        }
    }
}
