/*
 * Flattens the sections into one ListView. Each TypeBean is either a header (type 1) shown as a
 * plain text row, or a section whose circles are stacked inside one vertical LinearLayout. Click
 * handlers are attached at bind time and read the listener field only when tapped, so a listener
 * set later still takes effect. setData and addData only change the backing list, so the caller
 * has to call notifyDataSetChanged afterwards.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * My circles and my subscriptions: a header row (type 1, its name) before each section's row of
 * circles; a tap on a circle tells the listener its id and whether it is a subscribed one.
 */
public class CircleListAdapter extends BaseAdapter {

	public interface OnCircleClickListener {
		void onCircleClick(String cid, boolean subscribe);
	}

	private final Context context;
	private final ImageLoader imageLoader;
	private final List<TypeBean> data = new ArrayList<TypeBean>();
	private OnCircleClickListener listener;

	public CircleListAdapter(Context context, List<TypeBean> list, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// setData copies the elements, so the caller's list object itself is not kept.
		setData(list);
	}

	public void setOnCircleClickListener(OnCircleClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<TypeBean> list) {
		data.clear();
		addData(list);
	}

	public void addData(List<TypeBean> list) {
		if (list != null) data.addAll(list);
	}

	public List<TypeBean> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TypeBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than 1 counts as a section row. Having two view types keeps a recycled
		// header from being handed to a section row and the reverse, which is what makes the casts
		// in getView hold.
		return data.get(position).type == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TypeBean item = data.get(position);
		if (item.type == 1) {
			TextView header = convertView != null ? (TextView) convertView : (TextView) LayoutInflater.from(context)
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			header.setText(item.name);
			return header;
		}
		LinearLayout row = convertView != null ? (LinearLayout) convertView : new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		// A recycled row still holds the previous section's circle views, so they are dropped
		// before the row is refilled.
		row.removeAllViews();
		// For a section row, circle is iterated directly, so it must not be null.
		for (final CircleBean circle : item.circle) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_add_to_circle, row, false);
			((NetworkImageView) view.findViewById(R.id.cover)).setImageUrl(circle.cover, imageLoader);
			((TextView) view.findViewById(R.id.name)).setText(circle.name);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The subscribe flag comes from the section, not the circle: in a section with
					// ismycreate false, every tap reports true.
					if (listener != null) listener.onCircleClick(circle.cid, !item.ismycreate);
				}
			});
			row.addView(view);
		}
		return row;
	}
}
