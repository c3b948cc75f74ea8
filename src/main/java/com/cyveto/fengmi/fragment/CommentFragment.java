/*
 * Lists the user's comment and reply notifications in a RecyclerView, and lets the user open a
 * commenter's profile, play the commented video or start a reply. Loading is lazy: the first
 * loadComments call creates ReviewAdapter and requests page 1 with 40 items, and later calls only
 * reattach the adapter. commentCallback appends results to the adapter's page data, or switches to
 * showEmptyState when nothing comes back. A retry through messageView clears the data and asks for
 * page 1 again. ReviewHolder binds each row in one of four ways chosen from the review's ntype,
 * and child taps come back to onChildClick.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.BaseRecyclerAdapter;
import com.cyveto.fengmi.BaseViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.activity.MidanPlayerActivity;
import com.cyveto.fengmi.activity.UserInformationActivity;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.Review;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.test.request.ClientBindRequest;
import com.cyveto.fengmi.test.request.ApiCallback;
import com.cyveto.fengmi.test.request.FengCallError;
import com.cyveto.fengmi.library.utils.DateUtils;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.fengmi.widget.MessageView;
import com.google.gson.Gson;

public class CommentFragment extends Fragment implements OnClickListener,
		BaseViewHolder.OnChildClickListener {

	MessageView messageView;
	/**
	 * One request object is reused for every comments call.
	 */
	private ClientBindRequest commentRequest = new ClientBindRequest();
	private RecyclerView recyclerView;
	/**
	 * Stays null until loadComments runs, so onClick and setUserVisibleHint do nothing before
	 * then.
	 */
	BaseRecyclerAdapter<Review> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_comment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		messageView = (MessageView) view.findViewById(R.id.MessageView);
		messageView.setOnRetryListener(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// No adapter is attached here. loadComments does that, and it has to run after this method
		// because it uses recyclerView.
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Redraws the current rows when the page becomes visible; it sends no new request.
		if (isVisibleToUser && adapter != null)
			adapter.refresh();
	}

	public void loadComments() {
		// The first call builds the adapter and fetches page 1. A later call fetches nothing and
		// only reattaches the adapter if the RecyclerView has none.
		if (adapter == null) {
			adapter = new ReviewAdapter();
			commentRequest.getComments(1, 40, commentCallback);
			recyclerView.setAdapter(adapter);
		} else if (recyclerView.getAdapter() == null)
			recyclerView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// Rows are cleared before page 1 is requested, because commentCallback appends and would
		// otherwise duplicate them.
		if (adapter != null) {
			adapter.getPageData().clear();
			adapter.refresh();
			commentRequest.getComments(1, 40, commentCallback);
		}
	}

	/**
	 * Empties the adapter, shows messageView with retry disabled, and picks the image and text
	 * according to LoginManager.needLogin().
	 */
	public void showEmptyState() {
		if (adapter != null) {
			adapter.getPageData().clear();
			adapter.refresh();
		}

		messageView.reset();
		messageView.setVisibility(View.VISIBLE);
		messageView.setRetryEnable(false);

		if (LoginManager.needLogin()) {
			messageView.setMessageImage(R.drawable.ic_image_no_login);
			messageView.setMessage("快去登录呦");
		} else {
			messageView.setMessageImage(R.drawable.ic_image_no_message);
			messageView.setMessage("还木有收到消息");
		}
	}

	private ApiCallback<StatusBean<PageModel<Review>>> commentCallback = new ApiCallback<StatusBean<PageModel<Review>>>() {
		@Override
		public void onSuccess(StatusBean<PageModel<Review>> result,
				boolean cacheData, Object object) {
			PageModel<Review> data = result.getData();
			// A null, list-less or empty page counts as nothing to show, also when it answers a
			// retry.
			if (null == data || null == data.getList() || data.getList().isEmpty()) {
				showEmptyState();
				return;
			}
			messageView.setVisibility(View.GONE);
			// Appends rather than replaces, so the clearing done in onClick and showEmptyState is
			// what keeps rows from repeating.
			adapter.getPageData().addAll(data.getList());
			adapter.refresh();
		}

		@Override
		public void onFailure(FengCallError error, Object object) {
			messageView.setMessage(error.getDetailMsg());
			messageView.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onChildClick(RecyclerView parent, View itemView, View childView,
			int position) {
		// review is used only by the video and reply cases.
		Review review = adapter.getItem(position);
		switch (childView.getId()) {
		case R.id.Avatar:
		case R.id.UserName:
			// The bind methods stored the shown person as the UserName view's tag. A Gson write
			// and read copies that object, whatever its type, into a User, and an Avatar tap reads
			// the same tag.
			User user = new Gson().fromJson(new Gson().toJson(itemView.findViewById(R.id.UserName).getTag()), User.class);
			UserInformationActivity.start(getActivity(), user);
			break;

		case R.id.VideoInfoLayout:
			Gson gson = new Gson();
			// The same JSON round trip turns review.video into a VideoBean for the player.
			String json = gson.toJson(review.video);
			VideoBean video = gson.fromJson(json, VideoBean.class);
			MidanPlayerActivity.start(getActivity(), video);
			break;
		case R.id.Reply:
			// ReplyLayout belongs to the host activity's view tree, not this fragment. The review
			// is stored as the edit field's tag, and the hint names review.user.
			View replyLayout = getActivity().findViewById(R.id.ReplyLayout);
			replyLayout.setVisibility(View.VISIBLE);
			EditText replyEdit = (EditText) replyLayout.findViewById(R.id.ReplyEdit);
			replyEdit.setTag(review);
			replyEdit.setHint("回复@" + review.user.nickname);
			replyEdit.requestFocus();
			KeyboardUtils.showSoftInput(getActivity(), replyEdit);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds one row's views. Each bind method fills name, avatar and text from either user or me,
	 * puts that person on the UserName tag for onChildClick, and shows the quoted panel only for
	 * replies.
	 */
	private class ReviewHolder extends BaseViewHolder {
		public TextView byReplyContentView;
		public TextView byReplyUserNameView;
		public TextView videoNameView;
		public TextView timeView;
		/* 别人回复给你 */
		public View replyToYouView;
		public View byReplyPanel;
		public NetworkImageView avatarView;
		public TextView userNameView;
		public TextView replyButton;
		public TextView contentView;

		public ReviewHolder(View v, BaseViewHolder.OnChildClickListener delegate) {
			// A null item listener means only child clicks are delivered, and they go to the
			// fragment.
			super(v, null, delegate);
		}

		@Override
		public void findViews(View v, BaseViewHolder.OnItemClickListener listener) {
			avatarView = (NetworkImageView) v.findViewById(R.id.Avatar);
			avatarView.setDefaultImageResId(R.drawable.ic_default_head);
			avatarView.setErrorImageResId(R.drawable.ic_default_head);
			userNameView = (TextView) v.findViewById(R.id.UserName);
			replyToYouView = v.findViewById(R.id.ReplyToYou);
			contentView = (TextView) v.findViewById(R.id.ReplyContent);
			byReplyPanel = v.findViewById(R.id.ByReplyPanel);
			byReplyUserNameView = (TextView) v.findViewById(R.id.ByReplyUserName);
			byReplyContentView = (TextView) v.findViewById(R.id.ByReplyContent);
			videoNameView = (TextView) v.findViewById(R.id.VideoName);
			timeView = (TextView) v.findViewById(R.id.Time);
			replyButton = (TextView) v.findViewById(R.id.Reply);

			// Only the avatar, the reply button and the video area forward clicks to the delegate.
			avatarView.setOnClickListener(this);
			replyButton.setOnClickListener(this);
			v.findViewById(R.id.VideoInfoLayout).setOnClickListener(this);
		}

		private void bindReceivedComment(Review comment) {
			userNameView.setTag(comment.user);
			userNameView.setText(comment.user.nickname);
			avatarView.setImageUrl(comment.user.avatar, ImageLoaderHolder.getInstance().getImageLoader());
			contentView.setText(comment.content);

			byReplyPanel.setVisibility(View.GONE);
		}

		/**
		 * Someone else's reply: reply.user is the author, and the quoted panel shows reply.me and
		 * the original comment.
		 */
		private void bindReceivedReply(Review reply) {
			userNameView.setTag(reply.user);
			userNameView.setText(reply.user.nickname);
			avatarView.setImageUrl(reply.user.avatar, ImageLoaderHolder.getInstance().getImageLoader());
			contentView.setText(reply.content);

			byReplyPanel.setVisibility(View.VISIBLE);
			byReplyUserNameView.setText("回复@" + reply.me.nickname);
			byReplyContentView.setText(reply.comment.content);

		}

		/**
		 * My own comment, so the author shown is comment.me.
		 */
		private void bindSentComment(Review comment) {
			userNameView.setTag(comment.me);
			userNameView.setText(comment.me.nickname);
			avatarView.setImageUrl(comment.me.avatar, ImageLoaderHolder.getInstance().getImageLoader());
			contentView.setText(comment.content);

			byReplyPanel.setVisibility(View.GONE);
		}

		private void bindSentReply(Review reply) {
			userNameView.setTag(reply.me);
			userNameView.setText(reply.me.nickname);
			avatarView.setImageUrl(reply.me.avatar, ImageLoaderHolder.getInstance().getImageLoader());
			contentView.setText(reply.content);

			byReplyPanel.setVisibility(View.VISIBLE);
			byReplyUserNameView.setText("回复@" + reply.user.nickname);
			byReplyContentView.setText(reply.comment.content);
		}
	}

	/**
	 * Uses the raw BaseRecyclerAdapter type, so getItem results are cast to Review.
	 */
	private class ReviewAdapter extends BaseRecyclerAdapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			return createReviewHolder(parent, type);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindReviewHolder((BaseViewHolder) viewHolder, position);
		}

		public BaseViewHolder createReviewHolder(ViewGroup parent, int type) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.fragment_comment_list_item, parent, false);
			ReviewHolder holder = new ReviewHolder(itemView,	CommentFragment.this);
			return holder;
		}

		/**
		 * Type-specific fields are bound first; the video name and time are then set the same way
		 * for every type.
		 */
		public void bindReviewHolder(BaseViewHolder viewHolder, int position) {
			Review review = (Review) getItem(position);

			ReviewHolder holder = (ReviewHolder) viewHolder;
			bindByType(review, holder);

			holder.videoNameView.setText(review.video.name);
			holder.timeView.setText(DateUtils.formatTime(review.ctime));
		}

		/**
		 * ntype decides the binding. The reply button shows only for 4 and 5, and the
		 * replied-to-you badge only for 5. Any other value sets none of these views here.
		 */
		private void bindByType(Review review, ReviewHolder holder) {
			switch (review.ntype) {
			case 4: // 自己发布的视频评论
				holder.replyButton.setVisibility(View.VISIBLE);
				holder.replyToYouView.setVisibility(View.INVISIBLE);
				holder.bindReceivedComment(review);
				break;
			case 5: // 别人回复你的评论
				holder.replyButton.setVisibility(View.VISIBLE);
				holder.replyToYouView.setVisibility(View.VISIBLE);
				holder.bindReceivedReply(review);
				break;
			case 12: // 我发布的视频评论
				holder.replyButton.setVisibility(View.INVISIBLE);
				holder.replyToYouView.setVisibility(View.INVISIBLE);
				holder.bindSentComment(review);
				break;
			case 13: // 我回复别人的评论
				holder.replyButton.setVisibility(View.INVISIBLE);
				holder.replyToYouView.setVisibility(View.INVISIBLE);
				holder.bindSentReply(review);
				break;
			default:
				break;
			}
		}

	}

}
