/*
 * Loads the withdrawal amounts. On a 200 reply with a non-empty page, it stores the list, then
 * keeps the current choice if the new list contains it (by equals) or falls back to the first
 * amount. It then refreshes the adapter, the shown choice and the withdraw button from the list.
 * Empty, error and failed replies show a toast, and loading is dismissed in every case.
 */
package com.cyveto.fengmi.pay.billing;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.WithdrawalBean;
import com.veltetia.http.callback.ResultCallback;

import com.veltetia.util.ToastUtils;

/**
 * The withdrawal amounts: the first is selected unless one already is; withdrawing is allowed
 * when the balance covers one of them.
 */
class WithdrawalsCallback extends ResultCallback<Package<Page<WithdrawalBean>>> {
    private final WithdrawalActivity activity;

    WithdrawalsCallback(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<Page<WithdrawalBean>> pkg) {
        if (pkg.is200() && pkg.getData() != null && !pkg.getData().isEmpty()) {
            activity.withdrawals = pkg.getData().getList();
            // Example: with no earlier choice, index 0 is picked; an earlier choice missing from
            // the new list is also replaced by index 0.
            if (activity.selected == null || !activity.withdrawals.contains(activity.selected)) {
                activity.selected = activity.withdrawals.get(0);
            }
            activity.updateAdapter();
            activity.showSelected();
            activity.updateButtonState(activity.withdrawals);
        } else {
            ToastUtils.show(pkg.getError_msg() != null ? pkg.getError_msg() : "获取提现金额失败！");
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        ToastUtils.show("获取提现金额失败！");
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }
}
