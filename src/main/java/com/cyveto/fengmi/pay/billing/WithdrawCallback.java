/*
 * Handles the withdrawal request that LoginCallback starts, with isSubmitting true while it runs.
 * On a 200 reply it opens WithdrawMoneySuccess with the pay account and chosen amount, then
 * finishes this screen. Other replies go to handleWithdrawError.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.Package;
import com.veltetia.http.callback.ResultCallback;

import com.veltetia.util.ToastUtils;

/**
 * The withdrawal's reply: the success screen, or the error told.
 */
class WithdrawCallback extends ResultCallback<Package<String>> {
    private final WithdrawalActivity activity;

    WithdrawCallback(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.isSubmitting = true;
    }

    @Override
    public void onSuccess(Package<String> pkg) {
        if (pkg.is200()) {
            WithdrawMoneySuccess.start(activity, activity.payAccount, activity.selected);
            activity.finish();
        } else {
            activity.handleWithdrawError(pkg);
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        ToastUtils.show("提现失败！");
    }

    @Override
    public void onFinish() {
        activity.isSubmitting = false;
        // Dismisses the loading that LoginCallback left on, whatever the outcome.
        activity.dismissLoading();
    }
}
