/*
 * Lists a user's activity entries in a RecyclerView. setData replaces the entries and addData
 * appends to them, and both refresh the whole list. Each row shows the entry's info name and its
 * play count. Holders capture the attached RecyclerView and the current listener when they are
 * created.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.DynamicInfoBean;
import com.cyveto.fengmi.library.bean.UserDynamicBean;
import com.veltetia.android.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's activity: one row per entry, with what it is about and its counts.
 */
public class UserDynamicAdapter extends RecyclerView.Adapter<ViewHolder> {
	private final Context context;
	private final List<UserDynamicBean> data = new ArrayList<UserDynamicBean>();
	private ViewHolder.OnRecyclerItemClickListener listener;
	private RecyclerView recyclerView;

	public UserDynamicAdapter(Context context) {
		this.context = context;
	}

	public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<UserDynamicBean> list) {
		data.clear();
		// Clearing and then delegating means a null list leaves the adapter empty while still
		// notifying.
		addData(list);
	}

	public void addData(List<UserDynamicBean> list) {
		if (list != null) data.addAll(list);
		notifyDataSetChanged();
	}

	public UserDynamicBean getItem(int position) {
		// Gives null instead of throwing for any position outside the data.
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	public int getDataCount() {
		return data.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The listener and the RecyclerView from onAttachedToRecyclerView are handed over at
		// creation, so a later setOnRecyclerItemClickListener reaches only holders made
		// afterwards.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_dynamic_item, parent, false), recyclerView, listener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// When getInfo is null, both texts are set to null so a recycled row drops the old entry's
		// text; for example, views 350 shows "350次播放".
		DynamicInfoBean info = data.get(position).getInfo();
		((TextView) holder.itemView.findViewById(R.id.name)).setText(info != null ? info.name : null);
		((TextView) holder.itemView.findViewById(R.id.views)).setText(info != null && info.views != null ? info.views + "次播放" : null);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}
}
