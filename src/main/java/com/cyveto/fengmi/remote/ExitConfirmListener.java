/*
 * Finishes the given activity on any button of the dialog it is attached to, since which is not
 * checked.
 */
package com.cyveto.fengmi.remote;

import android.content.DialogInterface;

/**
 * Leaves the cast screen once the user confirms.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final DLNAPlayerUrlActivity activity;

    ExitConfirmListener(DLNAPlayerUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
