/*
 * Passes MPermissions results to WebcomContactsFragment. Request code 4 goes to
 * onCallPermissionGranted or onCallPermissionDenied, and other codes are ignored.
 * needShowRationale always returns false and rationale is empty, so the permission request is
 * never preceded by an explanation.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import com.zhy.m.permission.PermissionProxy;

public class WebcomContactsFragment$$PermissionProxy implements PermissionProxy<com.cyveto.fengmi.lib.webcom.fragment.WebcomContactsFragment> {

    @Override
    public void grant(com.cyveto.fengmi.lib.webcom.fragment.WebcomContactsFragment target, int requestCode) {
        // This label must equal the code in the fragment's @PermissionGrant(4) and
        // @PermissionDenied(4), or results are silently dropped.
        switch (requestCode) {
            case 4:
                target.onCallPermissionGranted();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {

        return false;
    }

    @Override
    public void denied(com.cyveto.fengmi.lib.webcom.fragment.WebcomContactsFragment target, int requestCode) {
        switch (requestCode) {
            case 4:
                target.onCallPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(com.cyveto.fengmi.lib.webcom.fragment.WebcomContactsFragment target, int requestCode) {

    }
}
