/*
 * Routes permission results for AddCacheActivity by request code. Code 3 goes to its storage
 * granted and denied handlers, and any other code is ignored. A rationale is never requested, and
 * the rationale callback does nothing.
 */
package com.cyveto.fengmi.download;

import com.zhy.m.permission.PermissionProxy;

public class AddCacheActivity$$PermissionProxy implements PermissionProxy<AddCacheActivity> {
    @Override
    public void grant(AddCacheActivity target, int requestCode) {
        // Code 3 matches the @PermissionGrant(3) and @PermissionDenied(3) annotations on the
        // activity's handlers.
        switch (requestCode) {
            case 3:
                target.onStoragePermissionGranted();
                break;
            default:

                break;
        }
    }

    @Override
    public void denied(AddCacheActivity target, int requestCode) {
        switch (requestCode) {
            case 3:
                target.onStoragePermissionDenied();
                break;
            default:

                break;
        }
    }

    @Override
    public void rationale(AddCacheActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
