/*
 * Takes the reply of a balance request. When the reply is a 200 with data, the golden value is
 * stored on the signed-in user, if there is one, and announced on the EventBus.
 */
package com.cyveto.fengmi.service;

import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.event.account.GoldenEvent;
import com.cyveto.fengmi.event.golden.GoldenChangedEvent;
import com.cyveto.fengmi.library.bean.GoldenBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.User;
import com.veltetia.http.callback.ObjectCallback;

import de.greenrobot.event.EventBus;

/**
 * The balance queried by the service: kept on the signed-in user and posted to the screens that
 * show it.
 */
class BalanceCallback extends ObjectCallback<Package<GoldenBean>> {
    private final InMiService service;

    BalanceCallback(InMiService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Package<GoldenBean> pkg) {
        // A reply that is not 200, or that has no data, is dropped without a sound, so neither the
        // user nor any listener sees a change.
        if (pkg.is200() && pkg.getData() != null) {
            String golden = pkg.getData().golden;
            User user = AccountManager.getInstance().getUser();
            if (user != null) {
                user.setGolden(golden);
            }
            // Both events carry the same string, and they are posted even when no user is signed
            // in.
            EventBus.getDefault().post(new GoldenEvent(golden));
            EventBus.getDefault().post(new GoldenChangedEvent(golden));
        }
    }
}
