/*
 * Shows the list given to setData without copying it, and maps each order's numeric status text to
 * a label from STATUS.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.OrderBean;

import java.util.List;

/**
 * The user's orders: goods name, amount and status.
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * Indexed by status code: index 0 is empty, and codes 1 to 4 have labels.
     */
    private static final String[] STATUS = {"", "待付款", "订单已取消", "交易完成", "交易失败"};

    private final Context context;
    private List<OrderBean> data;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts as empty until setData gives a list.
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
        }
        OrderBean order = getItem(position);
        // Only the first goods entry names the row; an order with no goods gets an empty name.
        String name = order.goods != null && !order.goods.isEmpty() ? order.goods.get(0).goodsname : "";
        ((TextView) convertView.findViewById(R.id.good_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.amount)).setText("￥" + order.amount);
        int status = 0;
        try {
            // Example: "3" gives index 3, 交易完成. "0", "7" or text that is not a number leave the
            // label empty; non-numeric text also prints a stack trace.
            status = Integer.parseInt(order.status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.order_status)).setText(status > 0 && status < STATUS.length ? STATUS[status] : "");
        return convertView;
    }
}
