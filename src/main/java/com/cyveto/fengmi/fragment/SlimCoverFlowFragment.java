/*
 * Shows the circles of one tag in a cover-flow gallery with a position counter, and keeps their
 * subscribe state up to date. setTagBean starts the flow by clearing any adapter and loading from
 * offset 0 with PAGE_SIZE items. pageCallback hands each page to showPage, which creates the
 * adapter on the first response and afterwards appends or replaces according to the adapter's
 * page. The adapter's load-more hook asks for the next offset, and taps on its child views toggle
 * a subscription or open the profile or detail screen. SubscribeEvents arrive from the EventBus,
 * registered from onViewCreated to onDestroyView, and update matching circles.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.CircleDetailActivity;
import com.cyveto.fengmi.activity.OthersInformationActivity;
import com.cyveto.fengmi.adapter.ChildClickAdapter;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.SubscribeBean;
import com.cyveto.fengmi.event.circle.SubscribeEvent;
import com.cyveto.fengmi.net.ApiClient;
import com.cyveto.fengmi.test.request.ApiCallback;
import com.cyveto.fengmi.test.http.CirclePageRequest;
import com.cyveto.fengmi.test.request.FengCallError;
import com.cyveto.fengmi.widget.CoverFlowAdapter;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.SlimCoverFlow;

import java.util.List;

public class SlimCoverFlowFragment extends Fragment implements OnClickListener,
		OnItemSelectedListener, ChildClickAdapter.CoverFlowListener, CoverFlowAdapter.OnLoadMoreListener {

	/**
	 * Item count per request. loadPage offsets advance by the number of items already loaded, not
	 * by page numbers.
	 */
	private static final int PAGE_SIZE = 100;
	private TextView indexView;
	private TextView countView;
	private TextView categoryView;
	private SlimCoverFlow gallery;
	MessageView messageView;
	CoverFlowAdapter coverFlowAdapter;

	private CircleTagsBean tagBean;
	/**
	 * Created in onCreate and reused for every load; onDestroyView marks its task cancelled.
	 */
	private CirclePageRequest pageRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageRequest = new CirclePageRequest();
	}

	@Override
	@android.support.annotation.Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_slim_coverflow, null);
	}
	
	@Override
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		messageView = (MessageView) view.findViewById(R.id.MessageView);
		messageView.setOnRetryListener(this);

		indexView = (TextView) view.findViewById(R.id.Index);
		countView = (TextView) view.findViewById(R.id.Count);
		categoryView = (TextView) view.findViewById(R.id.Category);

		gallery = (SlimCoverFlow) view.findViewById(R.id.gallery);
		gallery.setEmptyView(messageView);
		gallery.setOnItemSelectedListener(this);
		// Paired with the unregister call in onDestroyView.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	private void showPage(PageModel<CircleBean> data) {
		// tagBean has to be set through setTagBean before any page arrives.
		categoryView.setText(tagBean.name);
		// countView shows the server total, such as "/250", next to the 1-based index in
		// indexView.
		countView.setText("/" + data.total);

		if (coverFlowAdapter == null) {
			coverFlowAdapter = new CoverFlowAdapter(getActivity(), data.getList(), this);
			coverFlowAdapter.setOnLoadMoreListener(this);
			gallery.setAdapter(coverFlowAdapter);
		}  else {
			// When the adapter reports a page above 1, the new items are appended. Otherwise the
			// list is replaced and the gallery jumps back to the first item.
			if (coverFlowAdapter.getPage() > 1) {
				coverFlowAdapter.addData(data.getList());
			} else {
				coverFlowAdapter.setData(data.getList());
				coverFlowAdapter.notifyDataSetChanged();
				gallery.setSelection(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Retry reloads the current tag from offset 0.
		loadPage(tagBean.bigtagid, 0, PAGE_SIZE);
	}

	@Override
	public void onLoadMore(int position, int totalItem, int currentIndex) {
		// totalItem serves as the start offset, so with 100 items loaded the next request starts
		// at 100.
		loadPage(tagBean.bigtagid, totalItem, PAGE_SIZE);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView,
			int position, long id) {
		// position is 0-based, so the fourth item shows as 4.
		indexView.setText(String.valueOf(position + 1));		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private ApiCallback<StatusBean<PageModel<CircleBean>>> pageCallback = new ApiCallback<StatusBean<PageModel<CircleBean>>>() {

		@Override
		public void onSuccess(StatusBean<PageModel<CircleBean>> result,
				boolean cacheData, Object object) {
			PageModel<CircleBean> data = result.getData();
			// A missing page is ignored, and the message view is neither hidden nor changed.
			if (null == data || null == data.getList()) {
				return;
			}

			messageView.setVisibility(View.GONE);
			showPage(data);
		}

		@Override
		public void onFailure(FengCallError error, Object object) {
			// The full message view is used only when nothing is shown; with items on screen the
			// error is only passed to org.c.a.a.ToastHelper.show.
			if (coverFlowAdapter == null || coverFlowAdapter.getCount() == 0) {
				messageView.setMessage(error.getDetailMsg());
				messageView.setVisibility(View.VISIBLE);
			} else {
				org.c.a.a.ToastHelper.show(error.getDetailMsg());
			}
		}
	};

	@Override
	public void onItemChildClick(int position, View childView, View parent) {
		switch (childView.getId()) {
		case R.id.Subc:
			toggleSubscribe(position);
			break;
		case R.id.Avatar:
			CircleBean circle = (CircleBean) coverFlowAdapter.getItem(position);
			// The avatar opens the profile of the circle's user; Open shows the circle's detail
			// screen.
			OthersInformationActivity.start(getActivity(), circle.user);
			break;
		case R.id.Open:
			circle = (CircleBean) coverFlowAdapter.getItem(position);
			CircleDetailActivity.start(getActivity(), circle);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks the page task cancelled and unregisters from the EventBus, undoing what onCreate
		// and onViewCreated set up.
		pageRequest.getTask().setCancelled(true);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	public void setTagBean(CircleTagsBean bean) {
		tagBean = bean;
		// Clearing first drops the previous tag's circles before the new tag's first page arrives.
		if (coverFlowAdapter != null)
			coverFlowAdapter.clear();
		
		// Offset 0 with PAGE_SIZE, the same request that retry sends.
		loadPage(tagBean.bigtagid, 0, PAGE_SIZE);
	}

	private void loadPage(String dimension, int start, int count) {
		pageRequest.getCirclePage(dimension, start, count, pageCallback);
	}

	private void toggleSubscribe(final int position) {
		final CircleBean circle = (CircleBean) coverFlowAdapter.getItem(position);
		// The action follows the current state: a subscribed circle gets "cancel" and any other
		// gets "focus".
		String action = circle.hasSubscribed() ? "cancel" : "focus";
		// No error listener is passed, so only a successful response updates the circle.
		ApiClient.getInstance().subscribeCircle(circle.cid, action, new Response.Listener<StatusBean<SubscribeBean>>() {

			@Override
			public void onResponse(StatusBean<SubscribeBean> response) {
				// Updates the circle that was tapped, even if the list changed meanwhile.
				circle.hassubscribed = response.getData().hassubscribed;
				circle.subscribe = response.getData().subscribe;
				coverFlowAdapter.notifyDataSetChanged();
			}
		}, null);
	}
	
	public void onEvent(SubscribeEvent event) {
		// Matches by cid since the event carries another CircleBean instance; ignored until
		// coverFlowAdapter exists.
		if (coverFlowAdapter == null) {
			return;
		}
		int position = indexOfCircle(coverFlowAdapter.getData(), event.getCircle());
		if (position != -1) {
			CircleBean circle = (CircleBean) coverFlowAdapter.getItem(position);
			circle.hassubscribed = event.getCircle().hassubscribed;
			circle.subscribe = event.getCircle().subscribe;
			coverFlowAdapter.notifyDataSetChanged();
		}
	}

	private int indexOfCircle(List<CircleBean> list, CircleBean circle) {
		// Linear scan by cid that returns the first matching index, or -1 when none matches.
		for (int i = 0, size = list.size(); i < size; i++) {
			if (list.get(i).cid.equals(circle.cid))
				return i;
		}

		return -1;
	}
	
}
