/*
 * Routes permission results for WebcomIncomingActivity by request code. For code 4, a grant calls
 * onCameraPermissionGranted and a denial calls onCameraPermissionDenied; every other code does
 * nothing.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import com.zhy.m.permission.PermissionProxy;

// IMPLEMENTATION OF THE PERMISSION PROXY FOR THE
// INSTANCES OF ACTIVITY com.cyveto.fengmi.lib.webcom.activity.WebcomIncomingActivity
public class WebcomIncomingActivity$$PermissionProxy implements PermissionProxy<WebcomIncomingActivity> {

    @Override
    public void grant(WebcomIncomingActivity source, int requestCode) {
        switch (requestCode) {
          case 4:
            source.onCameraPermissionGranted();
            break;
          default:
            break;
        }
    }

    @Override
    public void denied(WebcomIncomingActivity source, int requestCode) {
        switch (requestCode) {
          case 4:
            source.onCameraPermissionDenied();
            break;
          default:
            break;
        }
    }

    @Override
    public void rationale(WebcomIncomingActivity source, int requestCode) {
        switch (requestCode) {
          default:
            break;
        }
    }

    /**
     * Returns false for every request code, so a rationale is never requested, and rationale above
     * has no case to run.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
          default:
            return false;
        }
    }
}
