/*
 * Confirms a finished withdrawal. start passes the pay account and the withdrawal option as
 * serializable extras, and onCreate reads them back under the same keys; if either is missing it
 * closes the screen with a toast. initViews shows the account and amount, with a fallback text for
 * empty values, and lowers the coin balance of the user held by AccountManager by the withdrawn
 * coins. Both buttons share one WithdrawSuccessClickListener.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.library.bean.PayAccount;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.WithdrawalBean;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.veltetia.util.ToastUtils;

public class WithdrawMoneySuccess extends BaseCompatActivity {

    private PayAccount payAccount;
    private WithdrawalBean withdrawal;

    private TextView accountText;
    private TextView moneyText;
    private TextView awareButton;
    private ImageView backButton;

    private View.OnClickListener clickListener = new WithdrawSuccessClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money_success);
        // These keys must match the ones written in start.
        payAccount = (PayAccount)getIntent().getSerializableExtra("payAccount");
        withdrawal = (WithdrawalBean)getIntent().getSerializableExtra("WithdrawalBean");

        if(payAccount == null || withdrawal == null) {
            ToastUtils.show("参数错误！");
            finish();
            // The return keeps initViews from running without its data.
            return;
        }
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(clickListener);

        accountText = (TextView) findViewById(R.id.alipay_account);
        moneyText = (TextView) findViewById(R.id.money);
        awareButton = (TextView) findViewById(R.id.aware_button);
        awareButton.setOnClickListener(clickListener);
        if(payAccount != null && !TextUtils.isEmpty(payAccount.account)) {
            accountText.setText(payAccount.account);
        } else {
            accountText.setText("未知");
        }
        if(withdrawal != null && !TextUtils.isEmpty(withdrawal.price)) {
            moneyText.setText(withdrawal.price);
        } else {
            moneyText.setText("未知");
        }
        if(withdrawal != null && !TextUtils.isEmpty(withdrawal.golden)) {
            User user = AccountManager.getInstance().getUser();
            if(user != null && !TextUtils.isEmpty(user.getGolden())) {
                // Subtracts the withdrawn coins and clamps the result at zero: a balance of 500
                // and a withdrawal of 300 leave 200, while 100 minus 300 gives 0.
                int golden = Math.max(0, ScreenUtils.parseInt(user.getGolden()) - ScreenUtils.parseInt(withdrawal.golden));
                // The new balance is stored back, as a string, on the user object returned by
                // AccountManager.
                user.setGolden(String.valueOf(golden));
            }
        }
    }

    public static void start(Context context, PayAccount payAccount, WithdrawalBean withdrawal) {
        Intent intent = new Intent(context, WithdrawMoneySuccess.class);
        intent.putExtra("payAccount", payAccount);
        intent.putExtra("WithdrawalBean", withdrawal);
        context.startActivity(intent);
    }
}
