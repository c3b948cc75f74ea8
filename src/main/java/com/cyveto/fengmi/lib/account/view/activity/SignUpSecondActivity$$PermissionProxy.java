/*
 * Routes permission outcomes to SignUpSecondActivity by request code. Code 2 calls openCamera when
 * granted and onCameraDenied when denied, and any other code does nothing.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import com.zhy.m.permission.PermissionProxy;

public class SignUpSecondActivity$$PermissionProxy implements PermissionProxy<SignUpSecondActivity> {

    @Override
    public void grant(SignUpSecondActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SignUpSecondActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onCameraDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SignUpSecondActivity target, int requestCode) {
        // No code has a rationale handler on the activity, so this does nothing for any request.
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Answers false for every request code, so no rationale step is asked for.
        switch (requestCode) {
            default:
                return false;
        }
    }
}
