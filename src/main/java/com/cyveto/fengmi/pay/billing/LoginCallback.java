/*
 * Checks the withdrawal password through a login request. When the check passes, it starts the
 * withdrawal at once with the activity's account, user name and selected amount id. isLoggingIn
 * stays true from the start of the request to its finish.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SignUpResult;
import com.veltetia.http.callback.ObjectCallback;

import com.veltetia.util.ToastUtils;

/**
 * The password check (a fresh login): when it passes, the chosen amount is withdrawn.
 */
class LoginCallback extends ObjectCallback<Package<SignUpResult>> {
    private final WithdrawalActivity activity;

    LoginCallback(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.isLoggingIn = true;
        activity.showLoading();
    }

    @Override
    public void onSuccess(Package<SignUpResult> pkg) {
        if (pkg.is200()) {
            // Loading stays on here; WithdrawCallback dismisses it when the withdrawal ends.
            // activity.selected must be non-null at this point.
            activity.doWithdraw(activity.account, activity.userName, activity.selected.id);
        } else {
            activity.dismissLoading();
            // Falls back to a fixed message when the server sends no error text.
            ToastUtils.show(pkg.getError_msg() != null ? pkg.getError_msg() : "密码错误！");
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        activity.dismissLoading();
        ToastUtils.show("登录失败！");
    }

    @Override
    public void onFinish() {
        activity.isLoggingIn = false;
    }
}
