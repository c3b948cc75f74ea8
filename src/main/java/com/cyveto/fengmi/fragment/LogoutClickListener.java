package com.cyveto.fengmi.fragment;

import android.content.DialogInterface;

/**
 * UserCenterFragment's logout dialog: confirmed, the user is signed out.
 */
class LogoutClickListener implements DialogInterface.OnClickListener {
    private final UserCenterFragment fragment;

    LogoutClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button is not checked. Any click routed here logs out.
        fragment.logout();
    }
}
