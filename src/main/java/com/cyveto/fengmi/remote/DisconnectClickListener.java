/*
 * On any button of its dialog (which is ignored), stops the renderer, releases the DLNA binding
 * and finishes the activity, in that order.
 */
package com.cyveto.fengmi.remote;

import android.content.DialogInterface;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.RendererPlayer;

/**
 * Stops the TV, lets it go and leaves the cast screen.
 */
class DisconnectClickListener implements DialogInterface.OnClickListener {

    private final DLNAPlayerActivity activity;

    DisconnectClickListener(DLNAPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RendererPlayer.get().stop();
        DLNAManager.getInstance().unbound();
        activity.finish();
    }
}
