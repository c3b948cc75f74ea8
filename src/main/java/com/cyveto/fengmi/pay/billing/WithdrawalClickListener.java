/*
 * Dispatches the withdrawal screen's clicks by view id. Back finishes, the withdraw button calls
 * submit, the amount row opens a picker, and the phone view opens the dialer. Any other view wired
 * to this listener hides the soft keyboard.
 */
package com.cyveto.fengmi.pay.billing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.event.withdraw.WithdrawalEvent;

import de.greenrobot.event.EventBus;

/**
 * Withdrawal screen: Back, the withdraw button, the amount row (a list to choose from), the
 * service phone, and a tap outside the inputs (hides the keyboard).
 */
class WithdrawalClickListener implements View.OnClickListener {
    private final WithdrawalActivity activity;

    WithdrawalClickListener(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Back) {
            activity.finish();
        } else if (id == R.id.withdrawal_button) {
            activity.submit();
        } else if (id == R.id.layout_golden) {
            // The picker opens only once amounts have loaded; before that, a tap does nothing.
            if (activity.adapter != null && activity.adapter.getCount() > 0) {
                new AlertDialog.Builder(activity).setTitle("提现金额")
                        .setAdapter(activity.adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice goes out as a WithdrawalEvent on the default EventBus
                                // rather than being applied here, so a subscriber updates the
                                // selection.
                                EventBus.getDefault().post(new WithdrawalEvent(activity.adapter.getItem(which)));
                            }
                        }).show();
            }
        } else if (id == R.id.mobile_view) {
            // ACTION_DIAL only puts the number into the dialer; the user still places the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01012345678")));
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the clicked view's window token, so the keyboard for that view's window is
            // closed.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
