/*
 * Lists the user's own video lists with pull-to-refresh and paging of 40 items. It lets a row be
 * played, edited or deleted. onViewCreated wires the refresh layout, load-more list, empty view
 * and adapter, then requests page 1. Every page request goes through requestData and one shared
 * callback whose tag is set to the page number. Each row menu uses one reused dialog whose
 * listener is retargeted before it is shown. Edit results come back through onActivityResult, with
 * the request code used as the row position. A MidanChangedEvent only sets a flag, and the list is
 * refreshed on the next onResume.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.activity.EditMidanActivity;
import com.cyveto.fengmi.activity.MyMidanActivity;
import com.cyveto.fengmi.adapter.ItemActionListener;
import com.cyveto.fengmi.adapter.MyMidanAdapter;
import com.cyveto.fengmi.helper.ActionDialogBuilder;
import com.cyveto.fengmi.event.midan.MidanChangedEvent;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.loadmore.LoadMoreBase;
import com.cyveto.fengmi.library.loadmore.LoadMoreListView;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;
import com.cyveto.fengmi.widget.ActionDialog;
import com.cyveto.fengmi.widget.ConfirmDialog;

public class MyMidanFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, ItemActionListener, LoadMoreBase.OnLoadMoreListener {

	/**
	 * Result extra that tells onActivityResult whether the edited item was deleted.
	 */
	public static final String KEY_RESULT_DELETE = "key_result_delete";
	/**
	 * Result extra that carries the edited VideoBean back for in-place update.
	 */
	public static final String KEY_RESULT_ROOM = "key_result_room";

	LoadMoreListView listView;
	MessageView messageView;
	MyMidanAdapter adapter;

	private SwipeRefreshLayout refreshLayout;
	private PiandanApi api;
	private ActionDialog menuDialog;
	/**
	 * Created together with menuDialog and retargeted on every menu tap, since the dialog is built
	 * only once.
	 */
	private MenuClickListener menuListener;
	MyMidanActivity hostActivity;
	/**
	 * This flag is cleared in onResume before refreshing, so one event causes exactly one refresh.
	 */
	private boolean needRefresh = false; // 收到片单变更事件时置为true, onResume时刷新
	/**
	 * One callback instance serves every page request; its tag is rewritten before each call.
	 */
	private ResultCallback<Package<Page<VideoBean>>> pageCallback = new MyMidanListCallback(this);
	/**
	 * The order matters: index 0 maps to edit and index 1 to delete in MenuClickListener.
	 */
	private String[] menuItems = { "编辑", "删除" };
	private ResultCallback<Package<String>> deleteCallback = new MyMidanDeleteCallback(this);

	/**
	 * 添加 flag:{@link Intent#FLAG_ACTIVITY_CLEAR_TOP}
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyMidanActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a MyMidanActivity; hostActivity is later used as the
		// adapter and dialog context.
		hostActivity = (MyMidanActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_midan, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
		refreshLayout.setOnRefreshListener(this);

		listView = (LoadMoreListView) view.findViewById(R.id.listview_my_midan);
		listView.addFooter(); // 添加默认底部
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreClickListener(new MyMidanLoadMoreClickListener(this));

		messageView = (MessageView) view.findViewById(R.id.MessageView_my_midan);
		messageView.setMessageImage(R.drawable.ic_image_no_circle);
		messageView.setOnRetryListener(new MyMidanRetryListener(this));
		listView.setEmptyView(messageView);

		// The adapter starts with null data and is filled by the page callback.
		adapter = new MyMidanAdapter(hostActivity, null);
		adapter.setItemActionListener(this);
		listView.setAdapter(adapter);

		// The first load runs as soon as the views exist; later loads come from refresh, load-more
		// or the retry listener.
		requestData(1);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (needRefresh) {
			needRefresh = false;
			startRefresh();
		}
	}

	public void startRefresh() {
		refreshLayout.setRefreshing(true);
		// The spinner is shown at once, and a runnable that holds this fragment is posted to run
		// 800 ms later.
		refreshLayout.postDelayed(new MyMidanRefreshRunnable(this), 800);
	}

	@Override
	public void onRefresh() {
		requestData(1);
	}

	/**
	 * Stops whichever indicator is active, pull-to-refresh or the list's load-more. The null
	 * checks keep it from failing when the views are not set.
	 */
	final void finishLoading() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		if (listView != null && listView.isLoadingMore()) {
			listView.resetLoadingMore();
		}
	}

	@Override
	public void onLoadMore() {
		// The page number is derived from the current row count with the same page size of 40 used
		// in requestData. A result of 1 or less makes no request.
		int pageCount = ScreenUtils.getPageCount(adapter.getCount(), 40);
		if (pageCount > 1) {
			requestData(pageCount);
		}
	}

	private void requestData(int page) {
		LogUtils.debug("---------requestData----------" + page);

		// On a fresh first page the "no more" state is reset and the footer hidden, so paging can
		// start again.
		if (page == 1 && listView != null) {
			listView.setNoMore(false);
			listView.setFooterVisibility(false);
		}

		// The API object is created lazily here; deleteVideo relies on it, and it exists from the
		// first request in onViewCreated on.
		if (api == null) {
			api = new PiandanApi();
		}

		// Because the callback is shared, its tag always holds the page of the latest request.
		pageCallback.setTag(page);
		api.getList(page, 40, pageCallback, page);
	}

	private void showFailure(String error) {
		listView.setFailureStatus(error);
	}

	@Override
	public void onItemMenuClick(View anchor, int postion) {
		// The item is read before the dialog is shown, so the listener keeps the exact VideoBean
		// tapped.
		final VideoBean video = adapter.getItem(postion);

		if (menuDialog == null) {
			menuListener = new MenuClickListener();
			menuDialog = new ActionDialogBuilder(hostActivity).create("更多选项", menuItems, menuListener);
		}

		// The reused dialog must be retargeted before each show, or it would act on the previous
		// row.
		menuListener.setTarget(postion, video);
		menuDialog.show();
	}

	class MenuClickListener implements ActionDialog.ActionDialogListener {

		private int position;
		private VideoBean selectedVideo;

		public void setTarget(int position, VideoBean video) {
			this.position = position;
			selectedVideo = video;
		}

		@Override
		public void onMenuItemClick(ActionDialog dialog, View view, int which) {
			switch (which) {
			case 0:
				// The position is passed along with the item and comes back as the request code in
				// onActivityResult.
				EditMidanActivity.start(MyMidanFragment.this, selectedVideo, position);
				break;
			case 1:
				showDeleteDialog(selectedVideo);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoBean item = (VideoBean) parent.getItemAtPosition(position);
		if (item != null) {
			PiandanPlayerActivity.start(hostActivity, item);
			// The view count is stored as a string. It is converted with ScreenUtils.toInt,
			// incremented and written back, then the adapter is redrawn so the new count shows
			// without a reload.
			item.views = String.valueOf(ScreenUtils.toInt(item.views) + 1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) { // 修改操作events: 删除, 编辑
			// 修改或删除视频:先判断视频的删除状态
			boolean deleted = data.getBooleanExtra(KEY_RESULT_DELETE, false);
			if (deleted) { // 视频删除了
				// The request code is used as the adapter position of the edited row, as passed by
				// MenuClickListener.
				VideoBean selectedVideo = adapter.getItem(requestCode);
				deleteVideo(selectedVideo);
			} else { // 视频编辑了
				VideoBean responseVideo = (VideoBean) data.getSerializableExtra(KEY_RESULT_ROOM);
				if (adapter != null) {
					// The edited video replaces the row at that position without refetching the
					// list.
					adapter.updateItem(requestCode, responseVideo);
				}
			}
		}
	}

	private void showDeleteDialog(final VideoBean video) {
		ConfirmDialog deleteDialog = DialogHelper.ProgressDialogHelper.create((Context) hostActivity, "删除片单");
		deleteDialog.setMessage("确定要删除片单《" + video.name + "》？");
		// The actual delete is left to DeleteConfirmListener, which is given this fragment and the
		// video.
		deleteDialog.setPositiveButton("删除", new DeleteConfirmListener(this, video));
		deleteDialog.show();
	}

	void deleteVideo(VideoBean selectedVideo) {
		// The video is passed as the last argument, so the delete callback can tell which item the
		// response belongs to.
		api.delete(selectedVideo.vid, deleteCallback, selectedVideo);
	}

	/**
	 * Only the flag is set here; the refresh waits for onResume so it runs when the fragment is
	 * visible.
	 */
	public void onEvent(MidanChangedEvent event) {
		this.needRefresh = true;
	}

}
