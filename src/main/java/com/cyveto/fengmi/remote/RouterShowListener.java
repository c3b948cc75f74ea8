/*
 * Starts listening for discovery changes when the routers dialog is shown, and pushes each new
 * list into it. The first change after the dialog has closed unregisters instead, so the listener
 * stays registered until that change arrives.
 */
package com.cyveto.fengmi.remote;

import android.content.DialogInterface;

import com.cyveto.fengmi.remote.dlna.Discover;

/**
 * While the routers dialog shows, TVs found on the network join its list.
 */
class RouterShowListener implements DialogInterface.OnShowListener, Discover.OnDiscoverListener {

    private final TVControlActivity activity;

    RouterShowListener(TVControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Discover.getInstance().registerDiscoverListener(this);
    }

    @Override
    public void onDiscoveryChanged(java.util.ArrayList<com.cyveto.fengmi.remote.dlna.Device> devices) {
        // Checking isShowing keeps late discovery results from reopening a dialog the user closed.
        if (activity.routersDialog.isShowing()) {
            activity.routersDialog.show(devices);
        } else {
            Discover.getInstance().unregisterDiscoverListener(this);
        }
    }
}
