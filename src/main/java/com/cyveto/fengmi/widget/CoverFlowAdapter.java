/*
 * Adapter for a cover flow of circles that pages itself: getView fills each row and, when the last
 * row is shown, asks the load-more listener for the next page. setData, addData and getView share
 * the page counter and the noMore and loading flags. setData restarts at page 1, getView advances
 * the page when it asks, and addData clears loading and records whether the page came back empty.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.ChildClickAdapter;
import com.cyveto.fengmi.bean.CircleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The circles of the cover flow: cover, name, description, owner and subscribe state. Showing the
 * last cover asks the listener for the next page, until a page comes back empty.
 */
public class CoverFlowAdapter extends ChildClickAdapter {

	public interface OnLoadMoreListener {
		void onLoadMore(int position, int totalItem, int currentIndex);
	}

	private final Context context;
	private final List<CircleBean> data = new ArrayList<CircleBean>();
	private OnLoadMoreListener loadMoreListener;
	/** Pages held: 1 after setData, one more for each load-more. */
	private int page;
	private boolean noMore;
	/** A load-more is pending: until its page arrives, showing the last cover asks for nothing. */
	private boolean loading;

	public CoverFlowAdapter(Context context, List<CircleBean> list, CoverFlowListener listener) {
		super(listener);
		this.context = context;
		setData(list);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public int getPage() {
		return page;
	}

	public List<CircleBean> getData() {
		return data;
	}

	public void setData(List<CircleBean> list) {
		data.clear();
		if (list != null) data.addAll(list);
		page = 1;
		noMore = false;
		loading = false;
	}

	public void addData(List<CircleBean> list) {
		// An empty page sets noMore, so the last row stops asking; a non-empty page lets the next
		// showing of the last row ask again.
		noMore = list.isEmpty();
		loading = false;
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		page = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the row the list offers instead of inflating a new one.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.slim_coverflow_item, parent, false);
		CircleBean circle = data.get(position);
		((TextView) view.findViewById(R.id.name)).setText(circle.name);
		((TextView) view.findViewById(R.id.desc)).setText(circle.desc);
		circle.setSubscribeState((TextView) view.findViewById(R.id.Subc));
		Glide.with(context).load(circle.cover).into((ImageView) view.findViewById(R.id.cover));
		if (circle.user != null) {
			Glide.with(context).load(circle.user.avatar).into((ImageView) view.findViewById(R.id.Avatar));
		}
		// The subscribe, avatar and open views are passed to setChildClick along with this row's
		// position and view.
		setChildClick(position, view, view.findViewById(R.id.Subc));
		setChildClick(position, view, view.findViewById(R.id.Avatar));
		setChildClick(position, view, view.findViewById(R.id.Open));
		// Example: with 10 circles, showing row 9 while idle sets loading, raises page to 2 and
		// calls onLoadMore(9, 10, 9). Later showings of row 9 ask for nothing until addData clears
		// loading.
		if (position == data.size() - 1 && !noMore && !loading && loadMoreListener != null) {
			loading = true;
			page++;
			loadMoreListener.onLoadMore(position, data.size(), position);
		}
		return view;
	}
}
