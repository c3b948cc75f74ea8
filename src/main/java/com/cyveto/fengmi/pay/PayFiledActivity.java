/*
 * Shows the failure screen after a payment attempt and lets the user pay the same order again. The
 * launching screen passes the order, the chosen channel and an error record as intent extras.
 * onCreate rejects an order without an orderid, then bindViews fills in the summary and turns the
 * error record into a message. A retry sends a charge request through ClaimApi, and payCallback
 * keeps a loading dialog up while it runs. The returned charge string goes to startPayment, which
 * opens the in-app payment activity for a result. onActivityResult turns that result into a code
 * for handlePayResult, which either moves on to the success screen or rewrites the message in
 * place.
 */
package com.cyveto.fengmi.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.dialog.LoadingDialog2;
import com.cyveto.fengmi.library.bean.GoodBean;
import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.PayChannelBean;
import com.cyveto.fengmi.library.bean.PayErrorMsg;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.service.InMiService;
import com.prisarex.player.utils.LogUtil;
import org.common.android.ui.Logger;

public class PayFiledActivity extends BaseCompatActivity {

    private TextView orderNumView;
    private TextView amountView;
    private TextView goodNameView;
    private TextView retryButton;

    /**
     * Kept as a field because handlePayResult rewrites this text after each retry, long after
     * bindViews has run.
     */
    TextView errorMsgView;

    private TitleBar titleBar;

    /**
     * Tags the payment activity launch; onActivityResult ignores results that carry any other
     * request code.
     */
    private static final int REQUEST_CODE_PAY = 1;

    private LoadingDialog2 loadingDialog;

    /**
     * After onCreate returns normally this is non-null with a non-empty orderid. payChannel and
     * errorMsg may still be null, and the code that reads them checks for that.
     */
    private OrderBean order;
    private PayErrorMsg errorMsg;
    private PayChannelBean payChannel;

    /**
     * Both the retry button and the title bar's back item get this one listener, so the switch on
     * the view id tells them apart.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.retry_button:
                    retryPay();
                    break;
                case R.id.Back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Callback for the charge request made by retryPay. A success hands the server's charge string
     * to startPayment, and a failure only shows a toast.
     */
    private ResultCallback<com.cyveto.fengmi.library.bean.Package<String>> payCallback = new ResultCallback<com.cyveto.fengmi.library.bean.Package<String>>() {
        @Override
        public void onStart() {
            super.onStart();
            // Pairs with hideLoading in onFinish. The dialog cannot be cancelled, so it blocks the
            // screen while the request runs.
            showLoading();
        }

        @Override
        public void onSuccess(com.cyveto.fengmi.library.bean.Package<String> result) {
            // result.data is the charge string from the server, passed on unchanged as the payment
            // activity's extra.
            startPayment(result.data);
        }

        @Override
        public void onFailure(ApiException e) {
            // The on-screen message keeps its earlier text; only a toast reports this failure.
            Logger.toast("支付失败!");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);

        order = getIntent().getParcelableExtra("order");

        // Closing and returning before bindViews means later code can read fields of order without
        // checking order itself for null.
        if (order == null || TextUtils.isEmpty(order.orderid)) {
            Logger.toast("参数错误！");
            finish();
            return;
        }

        // Both extras are optional. A missing channel only matters when the user taps retry, which
        // then asks for a payment method.
        payChannel = getIntent().getParcelableExtra("payChannel");
        // Read as a Serializable extra, so the PayErrorMsg passed to start must travel as
        // Serializable for this cast to get a value.
        errorMsg = (PayErrorMsg) getIntent().getSerializableExtra("errorMsg");

        bindViews();
    }

    private void bindViews() {
        initTitleBar();

        errorMsgView = (TextView) findViewById(R.id.error_msg);
        orderNumView = (TextView) findViewById(R.id.order_num);
        amountView = (TextView) findViewById(R.id.amount);
        goodNameView = (TextView) findViewById(R.id.good_name);
        retryButton = (TextView) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(clickListener);

        // Empty fields fall back to placeholders. For example, amount "12.50" shows "￥12.50", and
        // an empty amount shows "￥0".
        if (!TextUtils.isEmpty(order.ordersn)) {
            orderNumView.setText(order.ordersn);
        } else {
            orderNumView.setText("未知");
        }
        if (!TextUtils.isEmpty(order.amount)) {
            amountView.setText("￥" + order.amount);
        } else {
            amountView.setText("￥0");
        }

        // Only the first item's name is shown. A null or empty list, a null first item or an empty
        // name all fall back to the placeholder.
        if (order.goods != null && order.goods.size() > 0) {
            GoodBean goodBean = order.goods.get(0);
            if (goodBean != null && !TextUtils.isEmpty(goodBean.goodsname)) {
                goodNameView.setText(goodBean.goodsname);
            } else {
                goodNameView.setText("未知");
            }
        } else {
            goodNameView.setText("未知");
        }

        // errorNo == -1 means the reason is given as text in errorMsg
        String errMsg = "支付失败!";
        if (errorMsg != null) {
            if (errorMsg.errorNo == -1) {
                // "cancel" and "user_cancelled" give the same cancellation text. The chain that
                // follows matches neither, so the value set here for "cancel" stands.
                if ("cancel".equals(errorMsg.errorMsg)) {
                    errMsg = "您已经取消支付!";
                }
                if ("user_cancelled".equals(errorMsg.errorMsg)) {
                    errMsg = "您已经取消支付!";
                } else if ("invalid".equals(errorMsg.errorMsg)){
                    errMsg = "您还没有安装支付客户端!";
                } else if ("timeout".equals(errorMsg.errorMsg)){
                    errMsg = "请检查您的网络连接是否可用!";
                } else if ("fail".equals(errorMsg.errorMsg)){
                    errMsg = "支付失败，请重试!";
                } else if ("wx_app_not_installed".equals(errorMsg.errorMsg)) {
                    errMsg = "您还没有安装微信客户端!";
                }
            } else {
                // The three listed codes all give the same retry text; any other number keeps the
                // default.
                switch (errorMsg.errorNo) {
                    case 300001:
                        errMsg = "支付失败，请重试!";
                        break;
                    case 300002:
                        errMsg = "支付失败，请重试!";
                        break;
                    case 300003:
                        errMsg = "支付失败，请重试!";
                        break;
                }
            }
        }
        errorMsgView.setText(errMsg);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The back item gets empty text and shares clickListener, which closes the screen.
        titleBar.setItemText(R.id.Back,"").setOnClickListener(clickListener);
        titleBar.setItemText(R.id.Title,"支付失败");
    }

    /**
     * Needs a channel id from the extras and the order's ordersn. onCreate checked orderid, not
     * ordersn, so an order with an orderid but an empty ordersn still opens this screen, yet a
     * retry only toasts an order error.
     */
    final void retryPay() {
        if (payChannel != null && !TextUtils.isEmpty(payChannel.channelId)) {
            if (order != null && !TextUtils.isEmpty(order.ordersn)) {
                ClaimApi claimApi = new ClaimApi();
                claimApi.requestCharge(order.ordersn, payChannel.channelId, payCallback, null);
            } else {
                Logger.toast("订单错误!");
            }
        } else {
            Logger.toast("请选择支付方式!");
        }
    }

    // Hands the charge over to the payment entry activity of this package
    private void startPayment(final String cargItemId) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The class name is built from getPackageName, so this explicit intent targets the class
        // inside this app's own package. For example, package "a.b" gives
        // "a.b.wxapi.WXPayEntryActivity".
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        // The charge string travels under this exact extra key, which the target activity reads.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", cargItemId);
        startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAY) {
            // On RESULT_OK the outcome comes from the pay_result extra, and error_msg and
            // extra_msg travel with it.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                LogUtil.d("#-------1--------->result:" + result + "------errorMsg:" + errorMsg + "-------extraMsg:" + extraMsg);
                handlePayResult(result, errorMsg, extraMsg);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.toast("您已经取消支付!");
                handlePayResult("cancel",null,null);
            } else {
                Logger.toast("支付失败，证书错误!");
                handlePayResult("fail",null,null);
            }
        }
    }

    /**
     * Unlike the order screen, this stays open on failure and only refreshes the message, so the
     * user can retry again; only success queries the balance, opens the success screen and closes
     * this one, as the order screen does.
     */
    private void handlePayResult(String result, String errorMsg, String extraMsg) {

        PayErrorMsg payErrorMsg = new PayErrorMsg();
        payErrorMsg.errorMsg = errorMsg;
        payErrorMsg.extraMsg = extraMsg;

        // Only these four codes are handled. Any other value leaves the message and the screen
        // unchanged.
        if ("success".equals(result)) {
            Logger.toast("支付成功!");
            InMiService.startBalanceQuery(this);
            PaySuccessActivity.start(this,order);
            // Closing after starting the success screen keeps back navigation from returning to
            // this failure screen.
            finish();
        } else if ("fail".equals(result)) {
            errorMsgView.setText("支付失败!");
            Logger.toast("支付失败!");
        } else if ("cancel".equals(result)) {
            errorMsgView.setText("您已经取消支付!");
            Logger.toast("您已经取消支付!");
        } else if ("invalid".equals(result)) {
            // With "invalid", the error_msg text decides which message appears: the specific
            // client one or the general payment client one.
            if ("wx_app_not_installed".equals(errorMsg)) {
                errorMsgView.setText("您还没有安装微信客户端!");
                Logger.toast("您还没有安装微信客户端!");
            }else {
                errorMsgView.setText("您还没有安装支付客户端!");
                Logger.toast("您还没有安装支付客户端!");
            }
        }
    }

    /**
     * Each call builds a new dialog and replaces the field, so hideLoading acts on whichever
     * dialog was stored last.
     */
    final void showLoading() {
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setLoadingText("请稍等...");
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or the last one is already dismissed.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * These extra keys must match the ones onCreate reads. The order is read back as Parcelable
     * and errorMsg as Serializable.
     */
    public static void start(Context context, OrderBean order,PayChannelBean payChannel,PayErrorMsg errorMsg) {
        Intent intent = new Intent(context, PayFiledActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("errorMsg", errorMsg);
        context.startActivity(intent);
    }
}
