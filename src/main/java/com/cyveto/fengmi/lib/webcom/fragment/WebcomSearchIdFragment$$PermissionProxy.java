/*
 * Routes permission results for WebcomSearchIdFragment: request code 4 calls startOutgoingCall
 * when granted and onCallPermissionDenied when denied, and every other code does nothing.
 * needShowRationale returns false for every code, and rationale does nothing.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import com.zhy.m.permission.PermissionProxy;

public class WebcomSearchIdFragment$$PermissionProxy implements PermissionProxy<WebcomSearchIdFragment> {

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void grant(WebcomSearchIdFragment source, int requestCode) {
        switch (requestCode) {
            case 4:
                source.startOutgoingCall();
                break;
        }
    }

    @Override
    public void denied(WebcomSearchIdFragment source, int requestCode) {
        switch (requestCode) {
            case 4:
                source.onCallPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(WebcomSearchIdFragment source, int requestCode) {

    }
}
