/*
 * Handles the balance reply for the capital account screen. Only a 200 reply with data changes
 * anything: it sets the golden view and the cached golden on AccountManager's signed-in user.
 * Error replies and failures leave both as they were.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.library.bean.GoldenBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.User;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The balance from the server: shown, and kept on the signed-in user.
 */
class GoldenCallback extends ObjectCallback<Package<GoldenBean>> {
    private final CapitalAccountActivity activity;

    GoldenCallback(CapitalAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<GoldenBean> pkg) {
        if (pkg.is200() && pkg.getData() != null) {
            activity.goldenView.setValue(pkg.getData().golden);
            User user = AccountManager.getInstance().getUser();
            // With no one signed in, only the view is updated.
            if (user != null) {
                user.setGolden(pkg.getData().golden);
            }
        }
    }
}
