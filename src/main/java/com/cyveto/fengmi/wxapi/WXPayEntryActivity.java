package com.cyveto.fengmi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingplusplus.android.Pingpp;

/**
 * Payment entry: pays the charge handed over in the Ping++ extra and returns RESULT_OK with
 * pay_result (success / fail), error_msg and extra_msg.
 */
public class WXPayEntryActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = Pingpp.pay(getIntent().getStringExtra(EXTRA_CHARGE));
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        // error_msg is null only on success; otherwise it repeats the result string.
        data.putExtra("error_msg", "success".equals(result) ? null : result);
        data.putExtra("extra_msg", (String) null);
        // RESULT_OK is returned whatever the outcome, so callers must read pay_result.
        setResult(RESULT_OK, data);
        finish();
    }
}
