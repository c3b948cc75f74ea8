/*
 * Runs MyPiandanFragment.deleteVideo on the video it was built with when the delete dialog is
 * confirmed.
 */
package com.cyveto.fengmi.fragment;

import android.content.DialogInterface;

import com.cyveto.fengmi.library.bean.VideoBean;

/**
 * MyPiandanFragment's delete dialog: confirmed, the list is deleted on the server.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final MyPiandanFragment fragment;
    private final VideoBean video;

    ConfirmDeleteListener(MyPiandanFragment fragment, VideoBean video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any dialog button this listener is set on starts the delete.
        fragment.deleteVideo(video);
    }
}
