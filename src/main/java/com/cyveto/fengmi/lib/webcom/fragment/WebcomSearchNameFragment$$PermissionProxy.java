/*
 * Routes permission results for request code 4 to WebcomSearchNameFragment: a grant calls
 * startOutgoing and a denial calls onCallPermissionDenied, while any other code does nothing. No
 * rationale step exists, because needShowRationale always answers false and rationale is empty.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import com.zhy.m.permission.PermissionProxy;

public class WebcomSearchNameFragment$$PermissionProxy implements PermissionProxy<WebcomSearchNameFragment> {

    @Override
    public void denied(final WebcomSearchNameFragment o, int requestCode) {
        switch (requestCode) {
        case 4:
            o.onCallPermissionDenied();
            break;
        default:
            break;
        }
    }

    @Override
    public void grant(final WebcomSearchNameFragment o, int requestCode) {
        switch (requestCode) {
        case 4:
            o.startOutgoing();
            break;
        default:
            break;
        }
    }

    @Override
    public void rationale(final WebcomSearchNameFragment o, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        boolean isNeed = false;
        return isNeed;
    }

}
