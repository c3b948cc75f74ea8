/*
 * Passes MPermissions results to WebcomCallLogFragment. A result for request code 4 calls
 * onCallPermissionGranted or onCallPermissionDenied, and any other code is ignored.
 * needShowRationale always answers false and rationale does nothing, so no explanation step is
 * ever added before the request.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import com.zhy.m.permission.PermissionProxy;

public class WebcomCallLogFragment$$PermissionProxy implements PermissionProxy<com.cyveto.fengmi.lib.webcom.fragment.WebcomCallLogFragment> {

    @Override
    public void grant(com.cyveto.fengmi.lib.webcom.fragment.WebcomCallLogFragment target, int requestCode) {
        // This case label has to match the code in the fragment's @PermissionGrant and
        // @PermissionDenied annotations, or neither callback is reached.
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
    public void denied(com.cyveto.fengmi.lib.webcom.fragment.WebcomCallLogFragment target, int requestCode) {
        switch (requestCode) {
            case 4:
                target.onCallPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(com.cyveto.fengmi.lib.webcom.fragment.WebcomCallLogFragment target, int requestCode) {

    }
}
