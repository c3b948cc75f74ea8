/*
 * Routes permission results for WebcomActivity by request code: code 6 calls its granted or denied
 * handler, and every other code is ignored. needShowRationale always returns false, so rationale
 * has nothing to do.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * 自动生成，不要编辑
 */
public class WebcomActivity$$PermissionProxy implements PermissionProxy<WebcomActivity> {
    @Override
    public void grant(WebcomActivity target, int requestCode) {
        switch (requestCode){
            // Code 6 must match the value in WebcomActivity's PermissionGrant and PermissionDenied
            // annotations, or neither handler runs.
            case 6:
                target.onCallPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(WebcomActivity target, int requestCode) {
        switch (requestCode){
            case 6:
                target.onCallPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode){
            default:
                return false;
        }
    }

    @Override
    public void rationale(WebcomActivity target, int requestCode) {
        switch (requestCode){
            default:
                break;
        }
    }
}
