/*
 * Shows the video lists of another user, whose id is read from the host activity's intent, in a
 * pull-to-refresh list paged 40 at a time. onCreate reads the user id before onViewCreated builds
 * the list, the load-more helper and the empty view, and then requests page 1. Refresh, load-more
 * and retry all go through requestData with one shared callback. Tapping a row opens the player
 * for that item.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.http.callback.ResultCallback;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.OthersPiandanAdapter;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;

public class OthersPiandanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		ViewHolder.OnRecyclerItemClickListener, LoadMoreHelper.LoadMoreListener {

	private SwipeRefreshLayout refreshLayout;

	LoadMoreHelper<RecyclerView> loadMoreHelper;
	OthersPiandanAdapter adapter;
	MessageView messageView;

	private PiandanApi api;
	/**
	 * One callback instance handles every page response; the page number is passed with each
	 * request.
	 */
	private ResultCallback<Package<Page<VideoBean>>> pageCallback = new OthersPiandanListCallback(this);
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id comes from the activity intent extra "data" and must be read before onViewCreated
		// sends the first request.
		userId = getActivity().getIntent().getStringExtra("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_others_piandan, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
		refreshLayout.setOnRefreshListener(this);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		adapter = new OthersPiandanAdapter(getActivity());
		adapter.setOnRecyclerItemClickListener(this);
		recyclerView.setAdapter(adapter);

		// The helper watches the RecyclerView and calls onLoadMore, which is why this fragment
		// registers itself as its listener.
		loadMoreHelper = new LoadMoreHelper<RecyclerView>(getActivity(), recyclerView);
		loadMoreHelper.setOnLoadMoreListener(this);

		messageView = (MessageView) view.findViewById(R.id.MessageView);
		messageView.setMessageImage(R.drawable.ic_image_nothing);
		messageView.setOnRetryListener(new OthersPiandanRetryListener(this));

		// The API object must exist before requestData runs just below.
		api = new PiandanApi();
		requestData(1);
	}

	@Override
	public void onRefresh() {
		requestData(1);
	}

	@Override
	public void onLoadMore() {
		// The next page is derived from the current row count and the page size of 40, the same
		// size requestData sends.
		requestData(ScreenUtils.getPageCount(adapter.getCount(), 40));
	}

	/**
	 * Ends both kinds of loading at once, pull-to-refresh and the helper's load-more, so neither
	 * spinner stays on.
	 */
	final void finishLoading() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		if (loadMoreHelper != null) {
			loadMoreHelper.finishLoading();
		}
	}

	private void requestData(int page) {
		// A fresh first page clears the helper's "all loaded" state so paging can resume.
		if (page == 1) {
			loadMoreHelper.setAllLoaded(false);
		}
		api.getUserList(userId, page, 40, pageCallback, page);
	}

	private void showFailure(String error) {
		loadMoreHelper.showLoadError(error);
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		VideoBean item = (VideoBean) adapter.getItem(position);
		// A null item, such as a tap outside the data rows, opens nothing.
		if (item != null) {
			PiandanPlayerActivity.start(getActivity(), item);
		}
	}
}
