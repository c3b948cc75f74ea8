/*
 * Lets the user pick a payment channel for an order and starts the payment. The order arrives as
 * an intent extra. bindViews shows its summary and fills the channel list from three parallel
 * arrays. Tapping a list item marks it as the single selection. The pay button then sends a charge
 * request for that channel through ClaimApi, and payCallback keeps a loading dialog up while it
 * runs. The returned charge string opens the in-app payment activity. Its result leads to the
 * success screen or to PayFiledActivity, and this screen then closes.
 */
package com.cyveto.fengmi.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.adapter.PayChannelAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends BaseCompatActivity {

    private TextView orderNumView;
    private TextView amountView;
    private TextView goodNameView;
    private TextView payButton;
    private ListView channelListView;

    /**
     * Holds the channel beans. Selection state lives in each bean's isSelected flag, not in the
     * adapter.
     */
    PayChannelAdapter channelAdapter;

    /**
     * Null until the user taps a channel, and startPay refuses to go on while it is null. It is
     * also passed to the failure screen so a retry there uses the same channel.
     */
    PayChannelBean selectedChannel;

    private TitleBar titleBar;

    /**
     * Parallel arrays: index i of each one describes one channel. fillChannels loops over
     * channelNames.length and indexes the other two, so all three must keep the same length and
     * order. For example, index 1 gives id "7" with the second name and the weixin icon.
     */
    private String[] channelIds = new String[]{"1", "7"};
    private String[] channelNames = new String[]{"支付宝","微信"};
    private Integer[] channelIcons = new Integer[]{R.drawable.pay_channel_alipay, R.drawable.pay_channel_weixin};

    private static final int REQUEST_CODE_PAY = 1;

    private LoadingDialog2 loadingDialog;

    OrderBean order;

    /**
     * Single selection: clears the flag on every bean the adapter returns, then flags only the
     * tapped one and records it in selectedChannel.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PayChannelBean channelBean = (PayChannelBean) parent.getItemAtPosition(position);
            if (channelBean != null) {
                for (PayChannelBean payChannelBean : channelAdapter.getAll()) {
                    payChannelBean.isSelected = false;
                }
                channelBean.isSelected = true;
                selectedChannel = channelBean;
                // Redraws the rows so the cleared flags and the new flag show at once.
                channelAdapter.notifyDataSetChanged();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Back:
                    finish();
                    break;
                case R.id.pay_button:
                    startPay();
                    break;
            }
        }
    };

    /**
     * Callback for the charge request from startPay. It shows a non-cancellable dialog in onStart,
     * hides it in onFinish, and on success passes the charge string to launchPayApp.
     */
    private ResultCallback<com.cyveto.fengmi.library.bean.Package<String>> payCallback = new ResultCallback<com.cyveto.fengmi.library.bean.Package<String>>() {
        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        @Override
        public void onSuccess(com.cyveto.fengmi.library.bean.Package<String> result) {
            launchPayApp(result.data);
        }

        @Override
        public void onFailure(ApiException exception) {
            // A failed request only shows a toast. The screen stays open, and the selection is
            // kept for another try.
            Logger.toast("支付失败!");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);

        order = getIntent().getParcelableExtra("order");

        // Closing and returning before bindViews means later code can read fields of order without
        // checking order itself for null.
        if (order == null || TextUtils.isEmpty(order.orderid)) {
            Logger.toast("参数错误！");
            finish();
            return;
        }

        bindViews();
    }

    private void bindViews() {
        initTitleBar();

        orderNumView = (TextView) findViewById(R.id.order_num);
        amountView = (TextView) findViewById(R.id.amount);
        goodNameView = (TextView) findViewById(R.id.good_name);
        payButton = (TextView) findViewById(R.id.pay_button);
        payButton.setOnClickListener(clickListener);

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

        // Only the first item's name is shown. A missing or empty list, a null first item or an
        // empty name all show the placeholder.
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

        channelListView = (ListView) findViewById(R.id.listView);
        channelAdapter = new PayChannelAdapter(this);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(itemClickListener);

        // Runs after the adapter is attached, so setList fills the list the user sees.
        fillChannels();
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

    final void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setItemText(R.id.Back,"").setOnClickListener(clickListener);
        titleBar.setItemText(R.id.Title,"支付");
    }

    private void fillChannels() {

        List<PayChannelBean> list = new ArrayList<>();
        for (int i = 0; i < channelNames.length; i++) {
            PayChannelBean bean = new PayChannelBean();
            bean.channelIcon = channelIcons[i];
            bean.channelName = channelNames[i];
            bean.channelId = channelIds[i];

            list.add(bean);
        }

        channelAdapter.setList(list);
   }

    /**
     * Needs a selected channel with an id and an order with an ordersn. onCreate checked only
     * orderid, so an empty ordersn gets this far and then toasts an order error.
     */
    final void startPay() {
        if (selectedChannel != null && !TextUtils.isEmpty(selectedChannel.channelId)) {
            if (order != null && !TextUtils.isEmpty(order.ordersn)) {
                ClaimApi claimApi = new ClaimApi();
                claimApi.requestCharge(order.ordersn, selectedChannel.channelId, payCallback, null);
            } else {
                Logger.toast("订单错误!");
            }
        } else {
            Logger.toast("请选择支付方式!");
        }
    }

    // Hands the charge over to the payment entry activity of this package
    private void launchPayApp(final String cargItemId) {
        LogUtil.d("-----支付调用本地接口------payOrderSuccess----->" + cargItemId);
        Intent intent = new Intent();
        String packageName = getPackageName();
        // An explicit component inside this app's own package: package "a.b" gives
        // "a.b.wxapi.WXPayEntryActivity".
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", cargItemId);
        startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAY) {
            // On RESULT_OK the outcome code comes from pay_result, and the two message extras
            // travel with it.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                LogUtil.d("#-------1--------->result:" + result + "------errorMsg:" + errorMsg + "-------extraMsg:" + extraMsg);
                handlePayResult(result,errorMsg,extraMsg);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtil.d("#---2-----您已经取消支付!-------->");
                Logger.toast("您已经取消支付!");
                handlePayResult("cancel",null,null);
            } else {
                LogUtil.d("#---3-----支付失败，证书错误!-------->");
                Logger.toast("支付失败，证书错误!");
                handlePayResult("fail",null,null);
            }
        }
    }

    private void handlePayResult(String result,String errorMsg, String extraMsg) {
        // This record carries error_msg and extra_msg to the failure screen. Its errorNo is not
        // set here.
        PayErrorMsg payErrorMsg = new PayErrorMsg();
        payErrorMsg.errorMsg = errorMsg;
        payErrorMsg.extraMsg = extraMsg;
        // On success the balance query starts, then the success screen opens with the same order.
        if ("success".equals(result)) {
            InMiService.startBalanceQuery(PayOrderActivity.this);
            PaySuccessActivity.start(this,order);
        } else if ("fail".equals(result)) {
            // "fail", "cancel" and "invalid" all open the failure screen with the order, the
            // selected channel and the error record, so a retry there can reuse that channel.
            PayFiledActivity.start(this,order,selectedChannel,payErrorMsg);
        } else if ("cancel".equals(result)) {
            PayFiledActivity.start(this,order,selectedChannel,payErrorMsg);
        } else if ("invalid".equals(result)) {
            PayFiledActivity.start(this,order,selectedChannel,payErrorMsg);
        }
        // Runs for every result, including unrecognized codes, which open no other screen.
        finish();
    }

    /**
     * The "order" key must match the extra that onCreate reads as Parcelable.
     */
    public static void start(Context context, OrderBean order) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
}
