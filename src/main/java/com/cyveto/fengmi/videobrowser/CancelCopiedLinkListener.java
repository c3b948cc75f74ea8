/*
 * The cancel button of the copied-link dialog: it records the link under the ignore_url preference
 * key and closes the dialog.
 */
package com.cyveto.fengmi.videobrowser;

import android.content.DialogInterface;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.widget.MessageDialog;

/**
 * Declines the copied link: it is not offered again.
 */
class CancelCopiedLinkListener implements DialogInterface.OnClickListener {
    private final BrowserMainFragment fragment;
    private final MessageDialog dialog;
    private final String url;

    CancelCopiedLinkListener(BrowserMainFragment fragment, MessageDialog dialog, String url) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Written before the dialog is dismissed. This is the same key the open button writes.
        AppPreferences.getInstance().putString("ignore_url", url);
        dialog.dismiss();
    }
}
