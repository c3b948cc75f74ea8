/*
 * One listener serves both title-bar buttons of CapitalAccountActivity and tells them apart by
 * view id; clicks on any other view are ignored.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;

import com.cyveto.fengmi.R;

/**
 * Title bar of the coin account: Back closes it, Next opens the orders.
 */
class CapitalAccountClickListener implements View.OnClickListener {
    private final CapitalAccountActivity activity;

    CapitalAccountClickListener(CapitalAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Back) {
            activity.finish();
        } else if (v.getId() == R.id.Next) {
            // The order list is opened with this activity as its context.
            OrderListActivity.start(activity);
        }
    }
}
