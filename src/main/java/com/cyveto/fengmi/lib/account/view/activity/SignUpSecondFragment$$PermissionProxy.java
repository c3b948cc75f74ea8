/*
 * Routes permission outcomes to SignUpSecondFragment by request code. Code 2 calls openCamera on a
 * grant and onCameraDenied on a denial, and every other code is ignored.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import com.zhy.m.permission.PermissionProxy;

public class SignUpSecondFragment$$PermissionProxy implements PermissionProxy<SignUpSecondFragment> {

    @Override
    public void grant(SignUpSecondFragment target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SignUpSecondFragment target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onCameraDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SignUpSecondFragment target, int requestCode) {
        // The fragment has no rationale handler, so this does nothing for any code.
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every code, so no rationale is ever requested.
        switch (requestCode) {
            default:
                return false;
        }
    }
}
