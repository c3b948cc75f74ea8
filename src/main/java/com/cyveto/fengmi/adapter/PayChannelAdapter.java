/*
 * Supplies rows for a list of payment channels from a list that can be swapped out. Each row is
 * either a recycled view or a newly inflated layout, and its CheckedTextView shows the bean's
 * name, its icon on the left and a check mark taken from the bean's isSelected flag.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.PayChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment channels to choose from: icon, name and a check on the selected one.
 */
public class PayChannelAdapter extends BaseAdapter {

    private final Context context;
    private List<PayChannelBean> list = new ArrayList<>();

    public PayChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference, so later changes to it show after the next notify, and
     * getAll returns this same list.
     */
    public void setList(List<PayChannelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<PayChannelBean> getAll() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PayChannelBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, but text, icon and check are all set below, so nothing
        // from the previous channel carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_channel_item, parent, false);
        }
        PayChannelBean bean = getItem(position);
        CheckedTextView view = (CheckedTextView) convertView.findViewById(R.id.channel_name);
        view.setText(bean.channelName);
        view.setCompoundDrawablesWithIntrinsicBounds(bean.channelIcon, 0, 0, 0);
        view.setChecked(bean.isSelected);
        return convertView;
    }
}
