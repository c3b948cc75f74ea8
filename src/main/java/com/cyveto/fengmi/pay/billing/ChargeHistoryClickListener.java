/*
 * Finishes the charge history activity on any click, without checking which view was tapped, so
 * every view it is set on acts as Back.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;

/**
 * Back closes the charge history.
 */
class ChargeHistoryClickListener implements View.OnClickListener {
    private final ChargeHistoryActivity activity;

    ChargeHistoryClickListener(ChargeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
