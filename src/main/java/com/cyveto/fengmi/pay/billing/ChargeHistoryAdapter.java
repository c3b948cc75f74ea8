/*
 * Builds one list row per ConsumeBean from the shared order row layout, hiding its nickname view
 * and filling in the description, amount and formatted time.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.ConsumeBean;
import com.cyveto.fengmi.library.utils.DateUtils;
import com.veltetia.android.widget.PageIncreaseAdapter;

import java.util.List;

/**
 * Charges: what was bought, the coins and the time.
 */
class ChargeHistoryAdapter extends PageIncreaseAdapter<ConsumeBean> {

    ChargeHistoryAdapter(ChargeHistoryActivity activity, List<ConsumeBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a reused convertView skips inflation, and every field is set again so
        // nothing from the previous bean remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_order_list_item, parent, false);
        }
        ConsumeBean bean = getItem(position);
        // Hidden on every bind, so reused rows never show the nickname view.
        convertView.findViewById(R.id.nickname).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.message)).setText(bean.typemeans);
        ((TextView) convertView.findViewById(R.id.money)).setText(bean.p + bean.golden);
        ((TextView) convertView.findViewById(R.id.Time)).setText(DateUtils.formatTime(bean.ctime));
        return convertView;
    }
}
