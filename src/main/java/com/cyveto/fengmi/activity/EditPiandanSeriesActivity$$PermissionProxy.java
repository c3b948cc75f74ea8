/*
 * Routes MPermissions results for EditPiandanSeriesActivity. Request code 2 goes to
 * onStoragePermissionGranted or onStoragePermissionDenied, and any other code is ignored.
 * rationale is empty, and needShowRationale reports false for every request code.
 */
package com.cyveto.fengmi.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditPiandanSeriesActivity$$PermissionProxy implements PermissionProxy<EditPiandanSeriesActivity> {

    @Override
    public void denied(EditPiandanSeriesActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.onStoragePermissionDenied();
                break;
        }
    }

    @Override
    public void grant(EditPiandanSeriesActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.onStoragePermissionGranted();
                break;
        }
    }

    @Override
    public void rationale(EditPiandanSeriesActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
