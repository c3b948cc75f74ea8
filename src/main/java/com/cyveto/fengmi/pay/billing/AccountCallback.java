/*
 * Fills the withdrawal form with the last payout account when the response has status 200 and
 * carries data.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.PayAccount;
import com.veltetia.http.callback.ResultCallback;

/**
 * The Alipay account used last time: filled in.
 */
class AccountCallback extends ResultCallback<Package<PayAccount>> {
    private final WithdrawalActivity activity;

    AccountCallback(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<PayAccount> pkg) {
        if (pkg.is200() && pkg.getData() != null) {
            // payAccount is stored before fillAccount runs; any other response leaves the activity
            // unchanged.
            activity.payAccount = pkg.getData();
            activity.fillAccount();
        }
    }
}
