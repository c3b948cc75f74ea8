/*
 * Shows keyword suggestions for the video search screen in a vertical list, and turns a tapped
 * suggestion into a full search on the host activity. The host sets the keyword with setKeyword
 * and then calls refresh. A request is also sent when the view is created. Each response is
 * checked against the current keyword before it touches the adapter, so only text that is still
 * current fills the list.
 */
package com.cyveto.fengmi.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.DividerLine;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.callback.ApiCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.search.adapter.ThinkKeysAdapter;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class VideoThinkKeysFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to a
	 * SearchVideoActivity; any other host throws ClassCastException.
	 */
	private SearchVideoActivity activity;
	private SearchApi searchApi;
	private String keyword;
	private ThinkKeysAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SearchVideoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_search_thinkkeys, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// Converts 0.5dp to pixels and rounds up so the divider is a whole pixel count; a result
		// of 1.5 gives 2 px, and 0.75 gives 1 px.
		float size = (float) Math.ceil(ScreenUtils.dipToPx(getActivity(), 0.5f));
		DividerLine ItemDecoration = new DividerLine(1);
		ItemDecoration.setSize(size);
		ItemDecoration.setColor(getActivity().getResources().getColor(R.color.line_h_gray));
		recyclerView.addItemDecoration(ItemDecoration);

		adapter = new ThinkKeysAdapter(getContext(), this);
		recyclerView.setAdapter(adapter);

		// The first request is sent here because the adapter it fills has just been created; if no
		// keyword is set yet, nothing is sent.
		requestThinkKeys();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		// The position indexes the adapter's current rows, so the activity receives the name of
		// the tapped row to put in its search box and search for.
		SearchBean s = adapter.getItem(position);
		activity.fillAndSearch(s.name);
	}

	private void requestThinkKeys() {
		// A null or empty keyword sends nothing and leaves the current list as it is.
		if (!TextUtils.isEmpty(keyword)) {
			if (searchApi == null) {
				searchApi = new SearchApi();
			}
			// the keyword is passed as the request tag so stale responses can be ignored
			new SearchApi().getThinkKeys(keyword, new ThinkKeysHandler(), keyword);
		}
	}

	private class ThinkKeysHandler extends ApiCallback<Package<List<SearchBean>>> {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawData, Package<List<SearchBean>> data) {
			// Drops the response unless its tag equals the current keyword; for example, a reply
			// tagged "ab" that arrives after the keyword became "abc" is ignored.
			if (getTag() == null || !String.valueOf(getTag()).equals(keyword)) {
				return;
			}
			// Non-200 replies change nothing. A 200 reply with rows replaces the list, and a 200
			// reply with no rows clears any suggestions already shown.
			if (data.is200()) {
				List<SearchBean> list = data.getData();
				if (list != null && !list.isEmpty()) {
					adapter.update(list);
				} else if (adapter != null && adapter.getItemCount() > 0) {
					adapter.clear();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String rawData) {

		}
	}

	/**
	 * Only stores the keyword; no request is made until refresh is called or the view is created.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * The adapter guard makes this a no-op before onViewCreated has built the list.
	 */
	public void clearResults() {
		if (adapter != null && adapter.getItemCount() > 0) {
			adapter.clear();
		}
	}

	public void refresh() {
		requestThinkKeys();
	}

}
