/*
 * Lists the circles of one tag as name-and-description rows and opens the tapped circle.
 * newInstance stores the tag under "tag"; onViewCreated reads it back, asks CirclePageRequest for
 * the first batch of that tag's circles and keeps the request, so onDestroyView can cancel its
 * task.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.fengmi.activity.CircleDetailActivity;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.CirclePageRequest;
import com.cyveto.fengmi.test.request.ApiCallback;
import com.cyveto.fengmi.test.request.FengCallError;

import java.util.ArrayList;

/**
 * The circles of one category (the tag under "tag"); a tap opens the circle.
 */
public class CircleTypeListFragment extends ListFragment {
	private ArrayAdapter<CircleBean> adapter;
	private CirclePageRequest request;

	public static Fragment newInstance(CircleTagsBean tag) {
		Bundle args = new Bundle();
		args.putSerializable("tag", tag);
		CircleTypeListFragment fragment = new CircleTypeListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new CircleNameAdapter(getActivity(), new ArrayList<CircleBean>());
		setListAdapter(adapter);
		setEmptyText("这个分类还没有圈子");
		// The arguments must hold a tag here, which newInstance provides.
		CircleTagsBean tag = (CircleTagsBean) getArguments().getSerializable("tag");
		request = new CirclePageRequest();
		// Asks for the circles of the tag's bigtagid starting at 0 with 40 per request; no further
		// pages are requested.
		request.getCirclePage(tag.bigtagid, 0, 40, new ApiCallback<StatusBean<PageModel<CircleBean>>>() {
			@Override
			public void onSuccess(StatusBean<PageModel<CircleBean>> result, boolean cacheData, Object t) {
				if (result.success() && result.getData() != null && result.getData().getList() != null) {
					adapter.addAll(result.getData().getList());
				}
				// Shown after every success, even with no list, so the empty text replaces the
				// spinner.
				setListShown(true);
			}

			@Override
			public void onFailure(FengCallError error, Object t) {
				// On failure the error's detail message becomes the empty text.
				setEmptyText(error.getDetailMsg());
				setListShown(true);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the pending load's task when the view goes away; request was set in
		// onViewCreated.
		request.getTask().setCancelled(true);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		CircleDetailActivity.start(getActivity(), adapter.getItem(position));
	}
}
