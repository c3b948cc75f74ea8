/*
 * Shows the user's own circles and subscribed circles in a sectioned list, and lets the user add
 * the current video to one of them. Pages of 40 come from CircleApi, and subscribeCallback turns
 * each response into header and body rows through buildTypeList. Page 1 replaces the list and
 * later pages append to it. Tapping a circle first asks the server whether the video is already in
 * that circle. CircleSelectDialog opens only when the answer says it is not, and picking a
 * category there sends addToCircle with the circle id kept in title and the flag kept in
 * subscribeFlag. setVideo has to be called before a circle is tapped.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.CircleListAdapter;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.HasExistBean;
import com.cyveto.fengmi.bean.MySubscribeBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.TypeBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.dialog.CircleSelectDialog;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.test.api.CircleApi;
import com.cyveto.fengmi.test.request.ApiCallback;
import com.cyveto.fengmi.test.request.FengCallError;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.PinnedSectionListView;
import com.prisarex.player.event.PlayerClickEvent;

import java.util.ArrayList;
import java.util.List;

public class AddToCircleFragment extends Fragment implements OnClickListener,
		CircleListAdapter.OnCircleClickListener, CircleSelectDialog.OnCategorySelectedListener,
		AbsListView.OnScrollListener {

	Activity activity;
	private VideoBean video;
	private ProgressDialog dialog;
	private View rootView;
	private PinnedSectionListView listView;
	ImageView cancelButton;
	CircleListAdapter adapter;
	CircleSelectDialog selectDialog;
	String title;
	private CircleApi request;
	MessageView messageView;
	/**
	 * Holds the subscribe flag from the last tap between showSelectDialog and onCategorySelected,
	 * because the dialog callback passes back only a category id.
	 */
	private boolean subscribeFlag;
	/**
	 * Highest page that returned at least one row. It stays 0 until the first non-empty page
	 * arrives, so scrolling to the bottom before then asks for page 1 again.
	 */
	private int loadedPage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_add_to_circle, container,
				false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cancelButton = (ImageView) view.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		listView = (PinnedSectionListView) view.findViewById(R.id.listview_addto_circle);
		messageView = (MessageView) view.findViewById(R.id.MessageView_addto_circle);
		messageView.setOnRetryListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying restarts at page 1, so subscribeCallback replaces the rows instead of
				// appending to them.
				loadMySubscribe(1);
			}
		});
		// The list shows messageView whenever the adapter is empty, and the failure callback also
		// makes it visible.
		listView.setEmptyView(messageView);
		listView.setOnScrollListener(this);
		// Starts with no data; rows arrive later from subscribeCallback.
		adapter = new CircleListAdapter(getActivity(), null, ImageLoaderHolder.getInstance().getImageLoader());
		adapter.setOnCircleClickListener(this);
		listView.setAdapter(adapter);
		listView.setSectionsColor(Color.parseColor("#EAffffff"));
		
		loadMySubscribe(1);

	}

	public void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public void setVideo(VideoBean video) {
		this.video = video;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When a scroll stops on the last row, asks for the page after the last page that returned
		// rows, 40 per page.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount() - 1) {
			loadMySubscribe(loadedPage + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// dialog is supplied through setDialog and may still be null here.
			if (null != dialog && dialog.isShowing())
				dialog.dismiss();
			break;
		default:
			break;
		}
		// Every click, cancel included, is posted to the default EventBus as a PlayerClickEvent
		// that carries the view id.
		de.greenrobot.event.EventBus.getDefault().post(new PlayerClickEvent(v.getId()));
	}

	@Override
	public void onCircleClick(String cid, boolean subscribe) {
		// The circle id is kept in title because the existence check and the later addToCircle
		// call both need it after their callbacks return.
		title = cid;
		checkVideoExists(cid, subscribe);
	}

	private void checkVideoExists(String title, boolean subscribe) {
		if (video == null) {
			org.c.a.a.ToastHelper.show("片单信息为空");
			return;
		}
		// The subscribe flag goes in as the last argument and comes back as the object that
		// hasExistCallback casts to Boolean; request is the CircleApi created by the latest
		// loadMySubscribe.
		request.checkExists(video.vid, title, hasExistCallback,
				subscribe);
	}

	final void showSelectDialog(String title, boolean subscribe) {
		this.subscribeFlag = subscribe;
		// The dialog is created once and reused, with this fragment as its category listener.
		if (selectDialog == null) {
			selectDialog = new CircleSelectDialog(getActivity());
			selectDialog.setOnCategorySelectedListener(this);
		}
		selectDialog.show(video);
	}

	@Override
	public void onCategorySelected(String categoryId) {
		// title and subscribeFlag come from the preceding tap, so a category always applies to the
		// most recently tapped circle.
		request.addToCircle(video.vid, title, categoryId, addCallback,
				subscribeFlag);
	}

	private ApiCallback<StatusBean<HasExistBean>> hasExistCallback = new ApiCallback<StatusBean<HasExistBean>>() {
		@Override
		public void onSuccess(StatusBean<HasExistBean> result,
				boolean cacheData, Object object) {
			HasExistBean data = result.getData();
			boolean subscribe = (Boolean) object;
			// Nothing happens when data is null or the video is already in the circle; the picker
			// opens only when hasIn is false.
			if (data != null && !data.hasIn()) {
				showSelectDialog(title, subscribe);
			}
		}

		@Override
		public void onFailure(FengCallError error, Object object) {
			org.c.a.a.ToastHelper.show(error.getDetailMsg());
		}
	};

	private ApiCallback<StatusBean<String>> addCallback = new ApiCallback<StatusBean<String>>() {
		@Override
		public void onSuccess(StatusBean<String> result, boolean cacheData,
				Object object) {
			// Success only closes the picker; the returned status string is not read.
			if(selectDialog != null && selectDialog.isShowing()){
				selectDialog.dismiss();
			}
		}

		@Override
		public void onFailure(FengCallError error, Object object) {
			org.c.a.a.ToastHelper.show(error.getDetailMsg());
		}
	};
	
	private void loadMySubscribe(int page) {
		// Each load replaces request with a fresh CircleApi, which the check and add calls then
		// reuse.
		request = new CircleApi();
		// page is also passed as the tag object, so the callback knows which page answered.
		request.getMySubscribe(page, 40, subscribeCallback, page);
	}

	private ApiCallback<StatusBean<MySubscribeBean>> subscribeCallback = new ApiCallback<StatusBean<MySubscribeBean>>() {

		@Override
		public void onSuccess(StatusBean<MySubscribeBean> result,
				boolean cacheData, Object object) {
			int page = (Integer) object;
			List<TypeBean> data = buildTypeList(result.getData());
			// An empty page leaves loadedPage as it was. If page 3 comes back empty, loadedPage
			// stays 2 and the next scroll asks for page 3 again.
			if (data != null && !data.isEmpty()) {
				loadedPage = page;
			}
			// Page 1 replaces everything, as happens after a retry; any later page is appended.
			if (page == 1) {
				adapter.setData(data);
			} else {
				adapter.addData(data);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(FengCallError error, Object object) {
			// A failure on any page shows the error in messageView.
			messageView.setMessage(error.getDetailMsg());
			messageView.setVisibility(View.VISIBLE);

		}
	};
	
	/**
	 * Builds up to four rows. Each non-empty section adds a header TypeBean with type 1 and the
	 * section total in its name, followed by one TypeBean that wraps the whole list, flagged true
	 * for own circles and false for subscriptions. It returns null only for null data; otherwise
	 * the list may be empty. For example, 3 own circles out of a total of 12 plus an empty
	 * subscription section give 2 rows.
	 */
	private List<TypeBean> buildTypeList(MySubscribeBean data) {
		if (null == data)
			return null;
		List<TypeBean> list = new ArrayList<TypeBean>();

		PageModel<CircleBean> page = data.mycircle;
		// This is an empty branch, so a missing or empty section adds no rows.
		if (null == page || null == page.getList() || page.getList().isEmpty())
			;
		else {
			TypeBean type = new TypeBean();
			type.type = 1;
			// The header shows page.getTotal(), the server's total, which is not the number of
			// items on this page.
			type.name = String.format("我的圈子(%d)", page.getTotal());
			list.add(type);
			list.add(new TypeBean(page.getList(), true));
		}

		page = data.mysubscribe;
		if (null == page || null == page.getList() || page.getList().isEmpty())
			;
		else {
			TypeBean type = new TypeBean();
			type.type = 1;
			type.name = String.format("我的订阅(%d)", page.getTotal());
			list.add(type);
			list.add(new TypeBean(page.getList(), false));
		}

		return list;
	}

}
