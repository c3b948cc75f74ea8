/*
 * Displays one order passed in the "order" parcelable extra and fetches its data before showing
 * it. onCreate checks that the extra has an orderid, builds the views with the content hidden
 * behind MessageView, and calls cancelOrder, which issues ClaimApi.getOrder for that id with
 * cancelCallback. render fills every view from the order field; the callbacks hold this activity
 * and reach order, render, showLoading and hideLoading because these are package-visible. Payment
 * goes through payOrder and payCallback, and the title bar and pay button share one click
 * listener.
 */
package com.cyveto.fengmi.pay.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.dialog.LoadingDialog2;
import com.cyveto.fengmi.library.bean.GoodBean;
import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;
import org.common.android.ui.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailActivity extends BaseCompatActivity {

    private ImageView statusIcon;
    private TextView statusText;
    private TextView timeText;
    MessageView messageView;
    private TitleBar titleBar;
    private View contentView;

    private ImageView coverImage;
    private TextView detailNameText;
    private TextView detailPriceText;
    private TextView orderNumText;
    private TextView amountText;
    private TextView goodNameText;
    private TextView payButton;

    private LoadingDialog2 loadingDialog;

    private ClaimApi apiClient;

    /**
     * Set from the intent in onCreate and read by render, so it must be non-null whenever render
     * runs.
     */
    OrderBean order;

    private View.OnClickListener orderDetailClickListener = new OrderDetailClickListener(this);

    private ResultCallback<Package<OrderBean>> cancelCallback = new OrderDetailCancelCallback(this);

    private ResultCallback<Package<String>> payCallback = new OrderDetailPayCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        order = getIntent().getParcelableExtra("order");

        // A missing order or an empty id logs an error and finishes without building views or
        // creating apiClient.
        if (order != null && !TextUtils.isEmpty(order.orderid)) {
            initViews();

            apiClient = new ClaimApi();

            cancelOrder(order.orderid);
        } else {
            Logger.log("参数错误！");
            finish();
        }
    }

    /**
     * Sets the starting state: the message view visible with retry enabled and the content hidden
     * until render swaps the two.
     */
    private void initViews() {
        initTitleBar();

        statusIcon = (ImageView) findViewById(R.id.order_status_icon);
        statusText = (TextView) findViewById(R.id.order_status);
        timeText = (TextView) findViewById(R.id.order_time);
        coverImage = (ImageView) findViewById(R.id.good_detail_cover);
        detailNameText = (TextView) findViewById(R.id.good_detail_name);
        detailPriceText = (TextView) findViewById(R.id.good_detail_price);
        orderNumText = (TextView) findViewById(R.id.order_num);
        amountText = (TextView) findViewById(R.id.amount);
        goodNameText = (TextView) findViewById(R.id.good_name);
        payButton = (TextView) findViewById(R.id.pay_button);
        payButton.setOnClickListener(orderDetailClickListener);
        messageView = (MessageView) findViewById(R.id.MessageView);
        contentView = findViewById(R.id.order_parent_view);
        messageView.setRetryEnable(true);
        messageView.setOnRetryListener(new OrderDetailRetryListener(this));
        messageView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Status "1" means pending payment and shows the cancel item and the pay button; "3" shows
     * completed, "2" cancelled and "4" failed. Any other status leaves the icon and text as the
     * layout defines them, and missing fields show "未知" or "￥0".
     */
    final void render() {
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        if ("1".equals(order.status)) {
            titleBar.setItemText(R.id.Next, "取消订单").setOnClickListener(orderDetailClickListener);
        }

        // 待支付的状态有支付按钮
        if ("1".equals(order.status)) {
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.ordersn)) {
            orderNumText.setText(order.ordersn);
        } else {
            orderNumText.setText("未知");
        }

        if (!TextUtils.isEmpty(order.amount)) {
            amountText.setText("￥" + order.amount);
        } else {
            amountText.setText("￥0");
        }

        // Only the first good in the order is displayed.
        if (order.goods != null && order.goods.size() > 0 && order.goods.get(0) != null) {
            GoodBean good = order.goods.get(0);
            if (!TextUtils.isEmpty(good.goodsname)) {
                goodNameText.setText(good.goodsname);
                detailNameText.setText(good.goodsname);
            } else {
                goodNameText.setText("未知");
                detailNameText.setText("未知");
            }

            if (!TextUtils.isEmpty(good.cover)) {
                // The default background appears while the cover loads and when loading fails; an
                // empty cover URL skips loading altogether.
                com.bumptech.glide.Glide.with(this).load(good.cover).placeholder(R.drawable.good_default_bg).error(R.drawable.good_default_bg).into(coverImage);
            }

            if (!TextUtils.isEmpty(good.price)) {
                detailPriceText.setText("￥" + good.price);
            } else {
                detailPriceText.setText("￥0");
            }
        } else {
            goodNameText.setText("未知");
            detailNameText.setText("未知");
            detailPriceText.setText("￥0");
        }

        if ("3".equals(order.status)) {
            statusIcon.setImageResource(R.drawable.pay_success);
            statusText.setText("交易完成");
        } else if ("1".equals(order.status)) {
            statusIcon.setImageResource(R.drawable.ic_unpay);
            statusText.setText("待付款");
        } else if ("2".equals(order.status)) {
            statusIcon.setImageResource(R.drawable.order_pay_failed);
            statusText.setText("订单已取消");
        } else if ("4".equals(order.status)) {
            statusIcon.setImageResource(R.drawable.order_pay_failed);
            statusText.setText("交易失败");
        }

        if (!TextUtils.isEmpty(order.ctime)) {
            // ctime is read as seconds since the epoch and multiplied by 1000 for Date; a value
            // that does not parse stays 0 and shows the epoch. The pattern does not pad hours,
            // minutes or seconds, so five past nine and three seconds prints as "9:5:3".
            long createdSeconds = 0;
            try {
                createdSeconds = Long.valueOf(order.ctime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s");
            String dateString = format.format(new Date(createdSeconds * 1000));
            timeText.setText(dateString);
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setItemText(R.id.Back, "").setOnClickListener(orderDetailClickListener);
        titleBar.setItemText(R.id.Title, "订单详情");
    }

    /**
     * Each call builds a new dialog that cannot be dismissed by touch or the back key; hideLoading
     * dismisses only the one stored last.
     */
    final void showLoading() {
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍等...");
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void cancelOrder(String orderId) {
        // The order id is passed both as the request key and as the third argument.
        apiClient.getOrder(orderId, cancelCallback, orderId);
    }

    void payOrder(String orderId) {
        // Requests payment for the id with a null third argument; payCallback handles the result.
        apiClient.payOrder(orderId, payCallback, null);
    }

    /**
     * The order is put in the intent as a Parcelable under "order", the key onCreate reads.
     */
    public static void start(Context context, OrderBean order) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
}
