/*
 * Opens OrderDetailActivity for the tapped order.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.library.bean.OrderBean;

/**
 * A tapped order opens its details.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final OrderListActivity activity;

    ItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object order = parent.getItemAtPosition(position);
        // Anything at the position that isn't an OrderBean, null included, opens nothing.
        if (order instanceof OrderBean) {
            OrderDetailActivity.start(activity, (OrderBean) order);
        }
    }
}
