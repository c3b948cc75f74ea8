package com.cyveto.fengmi.remote;

import android.content.DialogInterface;

/**
 * Shows the control bar again when a picker closes.
 */
class DefinitionDismissListener implements DialogInterface.OnDismissListener {

    private final DLNAPlayerFragment fragment;

    DefinitionDismissListener(DLNAPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on any dismissal, picked or cancelled, so the bar returns either way.
        fragment.controller.setControlsVisible(true);
    }
}
