/*
 * Shows each circle as a two-line row, its name above its description.
 */
package com.cyveto.fengmi.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.bean.CircleBean;

import java.util.List;

/**
 * Rows of circles by name and description, for the circle lists.
 */
class CircleNameAdapter extends ArrayAdapter<CircleBean> {

	CircleNameAdapter(Context context, List<CircleBean> circles) {
		// text1 is given as the field id so the base adapter binds into that view; getView then
		// overwrites its text.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, circles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row and writes the item's toString into text1,
		// which the next lines replace with the name and description.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).name);
		((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).desc);
		return row;
	}
}
