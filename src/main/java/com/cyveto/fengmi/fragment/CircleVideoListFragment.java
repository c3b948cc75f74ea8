/*
 * Lists a circle's videos by name, filtered by a status, and plays the tapped one in
 * MidanPlayerActivity. newInstance stores the circle id and status under "cid" and "status";
 * onViewCreated builds the list, asks CircleApi for page 1 with 40 items, then fills the adapter
 * or shows the error as the empty text.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.activity.MidanPlayerActivity;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.test.api.CircleApi;
import com.cyveto.fengmi.test.net.ApiCallback;
import com.cyveto.fengmi.test.net.ApiException;
import com.cyveto.fengmi.test.net.ApiResponse;

import java.util.ArrayList;

/**
 * The videos of a circle ("cid") with one status ("status"), by name; a tap plays one.
 */
public class CircleVideoListFragment extends ListFragment {
	private ArrayAdapter<VideoBean> adapter;

	public static Fragment newInstance(String cid, String status) {
		Bundle args = new Bundle();
		args.putString("cid", cid);
		args.putString("status", status);
		CircleVideoListFragment fragment = new CircleVideoListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The row layout is a lone TextView, so the base row is cast and its text set to the video
		// name instead of the item's toString.
		adapter = new ArrayAdapter<VideoBean>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<VideoBean>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).name);
				return row;
			}
		};
		setListAdapter(adapter);
		setEmptyText("暂无视频");
		// Pages for this call start at 1, whereas the circle list request starts at 0.
		new CircleApi().getCircleVideos(getArguments().getString("cid"), getArguments().getString("status"), 1, 40, new ApiCallback<StatusBean<PageModel<VideoBean>>>() {
			@Override
			public void onSuccess(ApiResponse<StatusBean<PageModel<VideoBean>>> response) {
				// Replies after the fragment is detached are dropped, on both the success and the
				// failure path.
				if (!isAdded()) return;
				StatusBean<PageModel<VideoBean>> result = response.getBody();
				// The videos come from getItems of the page model here, not getList.
				if (result != null && result.success() && result.getData() != null && result.getData().getItems() != null) {
					adapter.addAll(result.getData().getItems());
				}
				// Shown on every attached success, so "暂无视频" appears when nothing was added.
				setListShown(true);
			}

			@Override
			public void onFailure(ApiException e) {
				if (!isAdded()) return;
				// The exception's message takes the place of the empty text.
				setEmptyText(e.getMessage());
				setListShown(true);
			}
		}, null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MidanPlayerActivity.start(getActivity(), adapter.getItem(position));
	}
}
