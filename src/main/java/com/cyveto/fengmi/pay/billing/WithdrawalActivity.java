/*
 * Runs the coin withdrawal form: the user picks an option, enters an account and real name and
 * confirms; a password is then checked by logging in before the withdrawal request is sent. Each
 * resume shows a loading dialog and requests the option list and the saved pay account through one
 * ClaimApi, with the replies going to WithdrawalsCallback and AccountCallback. Fields such as
 * withdrawals, selected and payAccount, and the fill and update methods, are not private, so the
 * separate callback and listener classes in the package can reach them. The coin balance is read
 * once in initViews, and every later check compares option costs against it.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.dialog.LoadingDialog2;
import com.cyveto.fengmi.event.account.PasswordEvent;
import com.cyveto.fengmi.event.withdraw.WithdrawalEvent;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PayAccount;
import com.cyveto.fengmi.library.bean.SignUpResult;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.WithdrawalBean;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.net.fengmi.FeedbackRequest;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.cyveto.fengmi.library.utils.NetworkUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import de.greenrobot.event.EventBus;
import com.veltetia.util.ToastUtils;

import java.util.List;

public class WithdrawalActivity extends BaseCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        context.startActivity(intent);
    }

    private View parentView;
    private View mobileView;

    private EditText accountInput;
    private EditText nameInput;
    private TextView priceText;
    private TextView goldenText;
    private TextView userGoldenText;

    private TextView withdrawButton;
    WithdrawalAdapter adapter;
    private TitleBar titleBar;
    private LoadingDialog2 loadingDialog;
    private ConfirmDialog confirmDialog;
    private View goldenLayout;

    /**
     * Stays null until it is loaded; submit creates an empty one if it is still null and fills it
     * from the inputs.
     */
    PayAccount payAccount;
    List<WithdrawalBean> withdrawals;

    /**
     * The option the user chose; it stays null until a WithdrawalEvent passes the balance check.
     */
    WithdrawalBean selected;
    boolean isSubmitting = false;
    boolean isLoggingIn = false;
    /**
     * Position of selected in withdrawals, handed to the adapter; it is 0 when nothing is
     * selected.
     */
    int selectedIndex = 0;
    /**
     * Coins available, parsed once in initViews; it stays 0 when the user or the value is missing
     * or is not a number.
     */
    private int balance = 0;

    private ResultCallback<Package<PayAccount>> accountCallback = new AccountCallback(this);
    private ResultCallback<Package<Page<WithdrawalBean>>> withdrawalsCallback = new WithdrawalsCallback(this);
    private View.OnClickListener clickListener = new WithdrawalClickListener(this);
    private ClaimApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the option list and the saved account are fetched again on every resume, and each
        // call replaces the loading dialog.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        initTitleBar();
        parentView = findViewById(R.id.parent_view);
        parentView.setOnClickListener(clickListener);
        mobileView = findViewById(R.id.mobile_view);
        mobileView.setOnClickListener(clickListener);

        accountInput = (EditText) findViewById(R.id.accounts);
        nameInput = (EditText) findViewById(R.id.user_name);
        priceText = (TextView) findViewById(R.id.money);
        goldenText = (TextView) findViewById(R.id.golden);
        userGoldenText = (TextView) findViewById(R.id.user_golden);

        withdrawButton = (TextView) findViewById(R.id.withdrawal_button);
        withdrawButton.setOnClickListener(clickListener);
        // Stays disabled until updateButtonState finds an option the balance can cover.
        withdrawButton.setEnabled(false);

        goldenLayout = findViewById(R.id.layout_golden);
        goldenLayout.setOnClickListener(clickListener);

        User user = AccountManager.getInstance().getUser();
        // Without a user id or a coin value, the balance stays 0 and the label shows 0 coins.
        if(user == null || TextUtils.isEmpty(user.uid) || TextUtils.isEmpty(user.golden)) {
            userGoldenText.setText("您的可用金币：0");
        } else {
            try {
                balance = Integer.parseInt(user.golden);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            userGoldenText.setText("您的可用金币：" + user.golden);
        }

        api = new ClaimApi();
    }

    /**
     * Shows the loading dialog, then starts both requests without waiting between them.
     */
    private void refresh() {
        showLoading();
        api.getWithdrawals(withdrawalsCallback, null);
        api.getPayAccount(accountCallback, null);
    }

    /**
     * Fills only the inputs whose saved value is not empty, so text already typed into the others
     * is kept.
     */
    final void fillAccount() {
        if(payAccount != null) {
            if(!TextUtils.isEmpty(payAccount.account)) {
                accountInput.setText(payAccount.account);
            }
            if(!TextUtils.isEmpty(payAccount.realname)) {
                nameInput.setText(payAccount.realname);
            }
        }
    }

    /**
     * Enables the withdraw button when at least one option costs no more than the balance. With
     * 250 coins and options of 100 and 500, the 100 option enables it. Options whose coin value is
     * not a number are skipped, and an empty list leaves the button off and shows a toast.
     */
    void updateButtonState(List<WithdrawalBean> withdrawals) {
        boolean tag = false;
        for (WithdrawalBean gold : withdrawals) {
            try {
                int amount = Integer.parseInt(gold.golden);
                if(balance >= amount) {
                    tag = true;
                    break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if(tag) {
            withdrawButton.setEnabled(true);
        } else {
            withdrawButton.setEnabled(false);
            ToastUtils.show("金币不足,不可以提现！");
        }
    }

    /**
     * Shows the chosen option's price and coin cost in the form, or zeros when nothing is chosen.
     */
    final void showSelected() {
        if(selected != null) {
            priceText.setText(selected.price);
            goldenText.setText(selected.golden);
        } else {
            priceText.setText("0");
            goldenText.setText("0");
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setItemText(R.id.Back, "").setOnClickListener(clickListener);
        titleBar.setItemText(R.id.Title, "提现");
    }

    /**
     * Creates the adapter on first use, then passes it the list and the index of the current
     * selection. If selected is not in the new list, indexOf returns -1 and that value is passed
     * on.
     */
    final void updateAdapter() {
        if(adapter == null) {
            adapter = new WithdrawalAdapter(this);
        }
        if(selected == null) {
            selectedIndex = 0;
        } else {
            if(withdrawals != null && withdrawals.size() > 0) {
                selectedIndex = withdrawals.indexOf(selected);
            } else {
                selectedIndex = 0;
            }
        }
        adapter.setData(withdrawals, selectedIndex);
    }

    // ---------------------------------------------------------------------
    // Loading
    // ---------------------------------------------------------------------

    final void showLoading() {
        // Closing the previous dialog first keeps repeated resumes from leaving several dialogs on
        // screen.
        dismissLoading();
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍等...");
        loadingDialog.show();
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Copies of the last inputs that passed submit's checks; inside submit, locals of the same
     * names shadow them until they are assigned.
     */
    String account;
    String userName;

    /**
     * The checks run in order and stop at the first failure: an account is given and is an email
     * or matches ACCOUNT_PATTERN, a name is given, an option is chosen, and the balance is enough.
     * Account and name are written into payAccount as each one passes, so a later failure still
     * leaves them stored there.
     */
    final void submit() {
        if(payAccount == null) {
            payAccount = new PayAccount();
        }
        String account = accountInput.getText().toString();
        if(TextUtils.isEmpty(account)) {
            ToastUtils.show("输入您的支付宝账号！");
            return;
        } else if(Patterns.EMAIL_ADDRESS.matcher(account).matches() || InMiApplication.ACCOUNT_PATTERN.matcher(account).matches()){
            payAccount.account = account;
        } else {
            Toast.makeText(this, "支付宝账号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = nameInput.getText().toString();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.show("输入您的支付宝开户姓名！");
            return;
        } else {
            payAccount.realname = name;
        }

        if(selected == null) {
            ToastUtils.show("选择您要提现的金额！");
            return;
        }

        this.account = account;
        this.userName = name;

        // A coin value that is not a number leaves amount at 0, so the balance check passes for
        // it.
        int amount = 0;
        try {
            amount = Integer.parseInt(selected.golden);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if(balance < amount) {
            ToastUtils.show("金币不足,不可以提现！");
        } else {
            showConfirm();
        }
    }

    private void showConfirm() {
        // One ConfirmDialog is built on first use and reused for every later confirmation.
        if(confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.show();
    }

    private ResultCallback<Package<String>> withdrawCallback = new WithdrawCallback(this);

    /**
     * Sends the withdrawal with the account, name and password; the reply goes to
     * withdrawCallback.
     */
    void doWithdraw(String account, String realname, String password) {
        api.withdraw(account, realname, password, withdrawCallback, null);
    }

    /**
     * Turns the error number of a failed reply into a message: 10005 gets the not-enough-coins
     * text, and every other number gets the general failure text.
     */
    void handleWithdrawError(Package<String> pkg) {
        int error = pkg.getError_no();
        switch (error) {
            case 10005:
                ToastUtils.show("金币不足！");
                break;
            default:
                ToastUtils.show("提现失败！");
                break;
        }
    }

    private ObjectCallback<Package<SignUpResult>> loginCallback = new LoginCallback(this);

    /**
     * An empty password stops here with a toast; otherwise the login name and password from the
     * event go on to loginAndWithdraw.
     */
    public void onEvent(PasswordEvent event) {
        if(TextUtils.isEmpty(event.password)) {
            ToastUtils.show("密码不能为空！");
        } else {
            loginAndWithdraw(event.loginName, event.password);
        }
    }

    /**
     * A chosen option is accepted only if the balance covers its coin cost, parsed the same way as
     * in submit; a rejected choice leaves the previous selection on screen.
     */
    public void onEvent(WithdrawalEvent event) {
        if(event.withdrawal != null) {
            int golden = 0;
            try {
                golden = Integer.parseInt(event.withdrawal.golden);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (balance < golden) {
                ToastUtils.show("金币不足,不可以提现！");
            } else {
                selected = event.withdrawal;
                showSelected();
            }
        }
    }

    private void loginAndWithdraw(String account, String password) {
        // Without a network no login is tried, and the user gets a toast instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("检查网络连接是否可用！");
            return;
        }
        LogUtils.debug("loginname: " + account);
        FeedbackRequest request = new FeedbackRequest();
        // The login reply goes to loginCallback; the withdrawal itself is sent by doWithdraw, not
        // here.
        request.login(account, password, loginCallback);
    }
}
