package com.cyveto.fengmi.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.bean.CircleTagsBean;

/**
 * The category grid of the cover flow: one cell per tag of the activity, showing its name.
 */
class CategoryAdapter extends ArrayAdapter<CircleTagsBean> {

	CategoryAdapter(Context context, SlimCoverFlowActivity activity, int resource) {
		// The adapter works on the activity's tag list itself, so changes to it show after
		// notifyDataSetChanged.
		super(context, resource, activity.tags);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout must be a plain TextView, since the inflated view is cast to one.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).name);
		return view;
	}
}
