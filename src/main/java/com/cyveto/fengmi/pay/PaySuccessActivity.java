/*
 * Shows the order summary after a successful payment. start passes the order as a Parcelable
 * extra. onCreate closes the screen with an error toast when the order has no orderid. Otherwise
 * bindViews fills in the number, the amount and the first item's name, using the same fallbacks as
 * the other payment screens.
 */
package com.cyveto.fengmi.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.library.bean.GoodBean;
import com.cyveto.fengmi.library.bean.OrderBean;
import com.cyveto.fengmi.library.widget.TitleBar;
import org.common.android.ui.Logger;

public class PaySuccessActivity extends BaseCompatActivity {

    private TitleBar titleBar;

    private TextView orderNumView;
    private TextView amountView;
    private TextView goodNameView;
    private TextView retryButton;

    private OrderBean order;

    /**
     * Only the title bar's back item is handled; it closes the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        order = getIntent().getParcelableExtra("order");

        // Returning before bindViews means the summary code never runs with a null order.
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
        retryButton = (TextView) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(clickListener);

        // An empty ordersn shows the placeholder. For example, amount "9.90" shows "￥9.90", and an
        // empty amount shows "￥0".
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

        // Shows the first item's name, or the placeholder when the list, the first item or the
        // name is missing.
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
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setItemText(R.id.Back,"").setOnClickListener(clickListener);
        titleBar.setItemText(R.id.Title,"支付成功");
    }

    /**
     * The "order" key must match the extra that onCreate reads.
     */
    public static void start(Context context, OrderBean order) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
}
