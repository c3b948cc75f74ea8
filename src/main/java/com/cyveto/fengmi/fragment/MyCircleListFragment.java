/*
 * Lists the circles the user manages, by name, fetching the first 40 once when the view is
 * created. Taps start CircleDetailActivity with the tapped circle. Failed or empty replies fall
 * back to the list's empty text.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.fengmi.activity.CircleDetailActivity;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.net.fengmi.CircleClient;
import com.veltetia.http.callback.ObjectCallback;

import java.util.ArrayList;

/**
 * The circles I manage (fm.circle.mysubscribe, type 2), by name; a tap opens the circle.
 */
public class MyCircleListFragment extends ListFragment {
	private ArrayAdapter<CircleBean> adapter;

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Rows are drawn by CircleNameAdapter; the adapter field keeps it for taps.
		adapter = new CircleNameAdapter(getActivity(), new ArrayList<CircleBean>());
		setListAdapter(adapter);
		setEmptyText("还没有创建圈子");
		// The raw cast sends the typed callback to loadManagedCircles; the annotation above
		// silences the unchecked warning that follows.
		new CircleClient().loadManagedCircles(1, 40, (ObjectCallback) new ObjectCallback<Package<Page<CircleBean>>>() {
			@Override
			public void onSuccess(Package<Page<CircleBean>> result) {
				// Returns early if the fragment has left its activity, since setListShown needs
				// one.
				if (!isAdded()) return;
				// Any missing level of the reply adds nothing, so the empty text shows.
				if (result != null && result.is200() && result.getData() != null && result.getData().getList() != null) {
					adapter.addAll(result.getData().getList());
				}
				setListShown(true);
			}

			@Override
			public void onFailure(ApiException exception) {
				if (!isAdded()) return;
				// Replaces the empty text so a failure reads differently from an empty result.
				setEmptyText("加载失败");
				setListShown(true);
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		CircleDetailActivity.start(getActivity(), adapter.getItem(position));
	}
}
