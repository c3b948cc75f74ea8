/*
 * Routes permission results for WebcomPhonebookFragment by request code. When permission is
 * granted, code 4 calls startOutgoingCall and code 6 calls onContactsPermissionGranted. When it is
 * denied, the same codes call onCallPermissionDenied and onContactsPermissionDenied. Any other
 * code is ignored, needShowRationale returns false for every code, and rationale does nothing.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import com.zhy.m.permission.PermissionProxy;

public class WebcomPhonebookFragment$$PermissionProxy implements PermissionProxy<WebcomPhonebookFragment> {

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void grant(WebcomPhonebookFragment source, int requestCode) {
        switch (requestCode) {
            case 4:
                source.startOutgoingCall();
                break;
            case 6:
                source.onContactsPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(WebcomPhonebookFragment source, int requestCode) {
        switch (requestCode) {
            case 4:
                source.onCallPermissionDenied();
                break;
            case 6:
                source.onContactsPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(WebcomPhonebookFragment source, int requestCode) {

    }

}
