/*
 * Maps permission results for EditPiandanActivity onto its handlers. Request code 2 calls
 * onStoragePermissionGranted or onStoragePermissionDenied, and any other code is ignored.
 * rationale does nothing, and needShowRationale answers false for every code.
 */
package com.cyveto.fengmi.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditPiandanActivity$$PermissionProxy implements PermissionProxy<EditPiandanActivity> {

    @Override
    public void denied(EditPiandanActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.onStoragePermissionDenied();
                break;
        }
    }

    @Override
    public void grant(EditPiandanActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.onStoragePermissionGranted();
                break;
        }
    }

    @Override
    public void rationale(EditPiandanActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
