/*
 * Shows and posts comments for the video identified by the host activity's "data" and "type"
 * extras. Comments are paged 40 at a time through a load-more helper. onAttach keeps the
 * PiandanCommentActivity host, onCreate reads the extras from its intent, and onViewCreated builds
 * the list and requests page 1. A tap on the send bar or on a comment opens one shared reply
 * dialog. Its submit goes to sendComment, which posts a new comment when there is no target and a
 * text reply to that comment's user otherwise. Avatar and praise taps inside a row are handled in
 * onItemChildClick.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.PiandanCommentAdapter;
import com.cyveto.fengmi.activity.OthersInformationActivity;
import com.cyveto.fengmi.activity.PiandanCommentActivity;
import com.cyveto.fengmi.login.UserSession;
import com.cyveto.fengmi.dialog.ReplyDialog;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PiandanCommentBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.loadmore.LoadMoreHelper;
import com.cyveto.fengmi.library.net.fengmi.PiandanCommentApi;
import com.cyveto.fengmi.library.utils.NetworkUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import org.common.android.ui.Logger;

public class PiandanCommentFragment extends BaseFragment implements View.OnClickListener,
		ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener,
		ReplyDialog.ReplyDialogListener, LoadMoreHelper.LoadMoreListener {

	MessageView messageView;
	LoadMoreHelper<RecyclerView> loadMoreHelper;
	PiandanCommentAdapter adapter;
	/**
	 * Read in onCreate and used as the id for both loading and posting top-level comments.
	 */
	String videoId;
	PiandanCommentActivity hostActivity;

	/**
	 * The second key for comments; a new top-level comment is refused when it is empty.
	 */
	private String type;
	private ReplyDialog replyDialog;
	private PiandanCommentApi api;
	/**
	 * Each request kind has its own callback instance, held for the fragment's lifetime.
	 */
	private ResultCallback<Package<Page<PiandanCommentBean>>> commentCallback = new CommentListCallback(this);
	private ResultCallback<Package> praiseCallback = new PraiseCallback(this);
	private ObjectCallback<Package<PiandanCommentBean>> replyCallback = new ReplyCallback(this);
	private ObjectCallback<Package<String>> textReplyCallback = new TextReplyCallback(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This must run before onCreate, which reads the intent extras through hostActivity.
		hostActivity = (PiandanCommentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = hostActivity.getIntent().getExtras();
		// Without extras both videoId and type stay null, and they are sent that way to the API.
		if (extras != null) {
			videoId = extras.getString("data");
			type = extras.getString("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_piandan_comment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.send_layout).setOnClickListener(this);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new PiandanCommentAdapter(getActivity());
		adapter.setOnRecyclerItemClickListener(this);
		adapter.setOnRecyclerItemChildClickListener(this);
		recyclerView.setAdapter(adapter);

		loadMoreHelper = new LoadMoreHelper<RecyclerView>(getActivity(), recyclerView);
		loadMoreHelper.setOnLoadMoreListener(this);

		messageView = (MessageView) view.findViewById(R.id.MessageView);
		// The retry listener is given this fragment; what it calls is up to CommentRetryListener.
		messageView.setOnRetryListener(new CommentRetryListener(this));

		api = new PiandanCommentApi();
		requestData(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_layout:
			// Only the line right below the if belongs to it: the dialog opens only when signed in.
			if (UserSession.isLogin(getActivity()))
				showReplyDialog(null);
			break;
		}
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		// The reply dialog is reached only when signed in, and never for a comment whose
		// isYoukuSource() is true.
		if (UserSession.isLogin(getActivity())) {
			PiandanCommentBean comment = (PiandanCommentBean) adapter.getItem(position);
			if (comment != null && comment.isYoukuSource()) {
				return;
			} else {
				showReplyDialog(comment);
			}
		}
	}

	@Override
	public void onReplySubmit(View anchor, PiandanCommentBean target, String content, boolean anonymous) {
		sendComment(content, anonymous, target);
	}

	private void showReplyDialog(PiandanCommentBean comment) {
		// The dialog is created once and reused; the fragment is set as its listener, so submits
		// come back to onReplySubmit.
		if (replyDialog == null) {
			replyDialog = new ReplyDialog(hostActivity);
			replyDialog.setListener(this);
		}

		// Setting the comment is the only thing that changes between uses, so it marks what the
		// next submit replies to.
		replyDialog.setComment(comment);
	}

	@Override
	public void onItemChildClick(RecyclerView parent, View anchor, View item, int childPosition) {
		PiandanCommentBean comment = (PiandanCommentBean) adapter.getItem(childPosition);
		if (comment == null)
			return;

		switch (item.getId()) {
		case R.id.avatar: // 打开“他人信息”页
			// Avatar taps on comments from that source only show a toast; only the other comments
			// with a user open a profile.
			if (comment.isYoukuSource()) {
				Logger.toast("用户来自优酷！");
				return;
			}
			User user = comment.user;
			if (user != null) {
				OthersInformationActivity.start(hostActivity, user);
			}
			break;

		case R.id.praise:
			// The row position goes with the praise request so the callback can locate the row.
			api.praise(comment.id, praiseCallback, childPosition);
			break;
		}

	}

	@Override
	public void onLoadMore() {
		// The page to load is derived from the row count and the page size of 40; unlike a fresh
		// load, it does not reset the helper.
		int pageCount = ScreenUtils.getPageCount(adapter.getCount(), 40);
		requestData(pageCount);
	}

	private void requestData(int page) {
		if (page == 1) {
			loadMoreHelper.setAllLoaded(false);
			// On a first page the message view is shown again, since its content comes from the
			// callback.
			messageView.setVisibility(View.VISIBLE);
		}

		api.loadComments(videoId, type, page, 40, commentCallback, page);
	}

	private void sendComment(String content, boolean anonymous, PiandanCommentBean target) {
		// Nothing is sent without a network; the user only sees a toast.
		if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
			Logger.toast(hostActivity, "请检查网络连接是否可用!");
		} else if (target == null) {
			if (TextUtils.isEmpty(type)) {
				Logger.toast(hostActivity, "当前播放的分集信息为空!");
			} else {
				sendReplyWithCheck(this.videoId, type, content, anonymous);
			}
		} else {
			// A reply uses the target's id and its user's uid; the uid is null when target.user is null.
			sendReply(target.id, target.user == null ? null : target.user.uid, content);
		}
	}

	private void sendReplyWithCheck(String id, String type, String content, boolean anonymous) {
		// This is the only send path that carries type and the anonymous flag.
		api.reply(id, type, content, anonymous, replyCallback);
	}

	public void sendReply(String id, String targetUid, String content) {
		// Public, so it can be called from outside this class as well as from sendComment.
		api.textReply(id, targetUid, content, textReplyCallback);
	}
}
