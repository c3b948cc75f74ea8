/*
 * Finishes the result screen on any click it receives, without checking which view was tapped.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;

/**
 * Back and "知道了" close the withdrawal result.
 */
class WithdrawSuccessClickListener implements View.OnClickListener {
    private final WithdrawMoneySuccess activity;

    WithdrawSuccessClickListener(WithdrawMoneySuccess activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
