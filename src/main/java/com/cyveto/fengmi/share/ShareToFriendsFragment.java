/*
 * Lists the user's friends in pages of 40 and sends the share item to a friend when a child view
 * in that friend's row is clicked. The share item and its type come from the host activity's
 * intent extras "data" and "type", which are read in onCreate and passed unchanged to
 * FriendsApi.shareToUser. Page loads carry the page number as the request tag. This lets one
 * handler tell a first page, which replaces the list and drives the empty view, from later pages,
 * which append. A successful share marks the row as shared and posts a ShareEvent on the default
 * EventBus.
 */
package com.cyveto.fengmi.share;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.handler.ApiCallback;
import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.FriendsApi;
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.share.adapter.FriendsAdapter;
import com.cyveto.fengmi.share.event.ShareEvent;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class ShareToFriendsFragment extends BaseFragment
		implements ViewHolder.OnRecyclerItemChildClickListener, LoadMoreHelper.OnLoadMoreListener {

	private ShareToFriendsActivity activity;
	private FriendsApi friendsApi;
	FriendsAdapter friendsAdapter;
	LoadMoreHelper<RecyclerView> loadMoreHelper;
	MessageView messageView;
	/**
	 * The share payload and integer type code come from the intent; the type defaults to 0, which
	 * getShareType maps to SHARE_APP.
	 */
	private String shareData;
	private int shareType;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (ShareToFriendsActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareData = activity.getIntent().getStringExtra("data");
		shareType = activity.getIntent().getIntExtra("type", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_to_friends, container, false);
		return view;
	}

	/**
	 * friendsApi and loadMoreHelper are both created before loadPage(1), which uses them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		friendsAdapter = new FriendsAdapter(activity);
		friendsAdapter.setOnRecyclerItemChildClickListener(this);

		recyclerView.setAdapter(friendsAdapter);
		loadMoreHelper = new LoadMoreHelper<RecyclerView>(getActivity(), recyclerView);
		loadMoreHelper.setOnLoadMoreListener(this);
		messageView = (MessageView) view.findViewById(R.id.MessageView_share_to_friends);
		messageView.setMessageImage(R.mipmap.ic_image_no_focus_fans);
		messageView.setOnRetryListener(new MessageView.OnClickRetryListener() {
			@Override
			public void onRetry(View view) {
				// Retry always reloads from the first page.
				loadPage(1);
			}
		});
		friendsApi = new FriendsApi();
		loadPage(1);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onLoadMore() {
		// The next page number is derived from the rows already loaded and a page size of 40,
		// which must match the size that loadPage requests.
		int page = CommonUtils.getNextPage(friendsAdapter.getDataCount(), 40);
		loadPage(page);
	}

	@Override
	public void onItemChildClick(RecyclerView parent, View view, View itemView, int position) {
		shareUser(position);
	}

	private void shareUser(int position) {
		User user = friendsAdapter.getItem(position);
		// Rows already marked as shared are skipped, so taps after a successful share send
		// nothing. The handler captures the position and type for its callbacks.
		if (!user.hasShared()) {
			friendsApi.shareToUser(user.uid, shareData, shareType, new ShareUserHandler(position, shareType));
		}
	}

	/**
	 * 加载列表
	 * @param page
	 */
	final void loadPage(int page) {
		// Load-more is turned off while the first page loads, so scrolling cannot request a later
		// page before page 1 arrives; a non-empty reply turns it back on.
		if (page == 1) {
			loadMoreHelper.setLoadMoreEnabled(false);
		}
		// The page number is the request tag, which userListHandler reads back.
		friendsApi.getFriends(page, 40, userListHandler, page);
	}


	private ApiCallback<Package<Page<User>>> userListHandler = new ApiCallback<Package<Page<User>>>() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawData, Package<Page<User>> data) {
			// The tag is the boxed page number from loadPage; unboxing it assumes it is set.
			int page = (int) getTag();
			final Page<User> dataPage = data.getData();
			if (data.is200() && dataPage != null && dataPage.getList() != null && !dataPage.getList().isEmpty()) {
				messageView.setVisibility(View.GONE);
				loadMoreHelper.setLoadMoreEnabled(true);
				List<User> userList = dataPage.getList();
				// Page 1 replaces the rows; later pages append to them.
				if (page == 1) {
					friendsAdapter.update(userList);
				} else {
					friendsAdapter.add(userList);
				}
			} else {
				// An empty or non-200 reply changes the view only for page 1, where it clears the
				// rows and shows the empty message. For later pages, the list and the load-more
				// state stay as they are.
				if (page == 1) {
					loadMoreHelper.setLoadMoreEnabled(false);
					friendsAdapter.clear();
					messageView.setMessage("暂无数据");
					messageView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String rawData) {
			int page = (int) getTag();
			// A failed first page keeps any rows already shown, and shows the empty message only
			// when the list has no rows.
			if (page == 1) {
				loadMoreHelper.setLoadMoreEnabled(false);
				if (friendsAdapter.getItemCount() == 0) {
					messageView.setMessage("暂无数据");
					messageView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Shows a progress dialog while the request runs and hides it in onFinish; position identifies
	 * the row to mark as shared on success.
	 */
	class ShareUserHandler extends ApiCallback<Package<String>> {
		private int position;
		private int shareType;

		public ShareUserHandler(int position, int shareType) {
			this.position = position;
			this.shareType = shareType;
		}

		@Override
		public void onStart() {
			DialogHelper.ProgressDialogHelper.show(activity);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawData, Package<String> data) {
			if (data.is200()) {
				friendsAdapter.setShared(position, true);
				// The int type is mapped back to the enum, so listeners receive the same kind that
				// ShareManager uses.
				EventBus.getDefault().post(new ShareEvent(shareData, ShareManager.ShareType.getShareType(shareType)));
			} else {
				// Non-200 replies are passed to onFailure with the server's error number and
				// message, so the user sees the server's message as a toast.
				onFailure(data.getError_no(), data.getError_msg());
			}
		}

		@Override
		public void onFailure(int statusCode, String rawData) {
			ToastUtils.show(rawData);
		}

		@Override
		public void onFinish() {
			DialogHelper.ProgressDialogHelper.dismiss();
		}
	}

}
