/*
 * Binds each coin package to a purchase_item row, reusing convertView when one is given. The buy
 * button carries the row position as its tag and reports clicks to the activity, which can read
 * the tag to find the package.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.GoodBean;
import com.veltetia.android.widget.PageIncreaseAdapter;

import java.util.List;

/**
 * The coin packages on sale: name, price and a buy button carrying its position.
 */
class GoodsAdapter extends PageIncreaseAdapter<GoodBean> {
    private final PurchaseGoldenActivity activity;

    GoodsAdapter(PurchaseGoldenActivity activity, List<GoodBean> goods) {
        super(activity, goods);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the inflater inherited from PageIncreaseAdapter, without attaching the
            // row to parent.
            convertView = inflater.inflate(R.layout.purchase_item, parent, false);
        }
        GoodBean good = getItem(position);
        ((TextView) convertView.findViewById(R.id.good_name)).setText(good.goodsname);
        ((TextView) convertView.findViewById(R.id.money)).setText("￥" + good.price);
        View buy = convertView.findViewById(R.id.Purchase);
        // The tag and listener are set on every bind, because a recycled row may last have shown
        // another position.
        buy.setTag(position);
        buy.setOnClickListener(activity);
        return convertView;
    }
}
