/*
 * Holds the withdrawal amounts and the index of the checked one, and feeds the amount picker
 * dialog. setData replaces both and refreshes any bound list.
 */
package com.cyveto.fengmi.pay.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.cyveto.fengmi.library.bean.WithdrawalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdrawal amounts to choose from ("￥price (golden金币)"), the selected one checked.
 */
class WithdrawalAdapter extends BaseAdapter {
    private final WithdrawalActivity activity;
    /**
     * Starts empty, so getCount is 0 before any data arrives.
     */
    private List<WithdrawalBean> data = new ArrayList<>();
    /**
     * The default of 0 checks the first row, and an index outside the list checks none.
     */
    private int selectedIndex;

    WithdrawalAdapter(WithdrawalActivity activity) {
        this.activity = activity;
    }

    void setData(List<WithdrawalBean> data, int selectedIndex) {
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.data = data != null ? data : new ArrayList<WithdrawalBean>();
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WithdrawalBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform single-choice row is itself a CheckedTextView, which the cast below
            // relies on.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        WithdrawalBean bean = getItem(position);
        CheckedTextView text = (CheckedTextView) convertView;
        // Example: price 10 and golden 100 show as ￥10 (100金币).
        text.setText("￥" + bean.price + " (" + bean.golden + "金币)");
        // Every bind sets the checked state, so a recycled row never keeps another position's
        // check.
        text.setChecked(position == selectedIndex);
        return convertView;
    }
}
