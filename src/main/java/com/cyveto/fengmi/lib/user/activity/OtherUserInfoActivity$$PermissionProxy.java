/*
 * Routes permission results for request code 4 to OtherUserInfoActivity: a grant calls
 * onContactsPermissionGranted, a denial calls onContactsPermissionDenied, and any other code is
 * ignored. needShowRationale answers false for every code and rationale does nothing, so this
 * proxy never shows an explanation step.
 */
package com.cyveto.fengmi.lib.user.activity;

import com.zhy.m.permission.PermissionProxy;

public class OtherUserInfoActivity$$PermissionProxy implements PermissionProxy<OtherUserInfoActivity> {
    @Override
    public void grant(OtherUserInfoActivity target, int requestCode) {
        switch (requestCode) {
            case 4:
                target.onContactsPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(OtherUserInfoActivity target, int requestCode) {
        switch (requestCode) {
            case 4:
                target.onContactsPermissionDenied();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(OtherUserInfoActivity target, int requestCode) {

    }
}
