/*
 * Binds one subscription feed item, a video and its channel, to a card with a cover image, texts
 * and an inline VideoPlayerView. onBindedView looks up the views once and makes the holder the
 * click listener for the cover, play button, names, cover area and more button. It also sizes the
 * cover area from the screen width. A player listener then keeps three overlays in step with
 * playback. The cover and play button are hidden while video shows and restored on stop,
 * completion or error, while the loading view follows preparing and buffering. bindVideo resets
 * the overlays to idle for each item.
 */
package com.cyveto.fengmi.view.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.lib.base.image.ImageUrls;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.viewmodel.SubscribeDynamicViewModel;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.player.textureview.PlayerMessageState;
import com.mineza.lib.player.textureview.ui.MediaPlayerWrapper;
import com.mineza.lib.player.textureview.ui.VideoPlayerView;

public class SubscribeDynamicHolder extends BaseViewHolder {
	private View rootView;
	public ImageView coverImage;
	private TextView channelName;
	private TextView videoName;
	private TextView timeView;
	public View coverLayout;
	public VideoPlayerView playerView;
	public View playButton;
	public View moreButton;
	public View loadingView;

	@Override
	public void bindData(Object object) {
		// The adapter must pass a SubscribeDynamicViewModel; any other object fails this cast.
		bindVideo((SubscribeDynamicViewModel) object);

	}

	@Override
	public void onBindedView(View view) {
		rootView = view;
		coverImage = (ImageView) view.findViewById(R.id.video_cover);
		channelName = (TextView) view.findViewById(R.id.channel_name);
		videoName = (TextView) view.findViewById(R.id.video_name);
		timeView = (TextView) view.findViewById(R.id.time);
		coverLayout = view.findViewById(R.id.cover_layout);
		playerView = (VideoPlayerView) view.findViewById(R.id.player_view);
		playButton = view.findViewById(R.id.play_button);
		moreButton = view.findViewById(R.id.more);
		loadingView = view.findViewById(R.id.loadingView);
		// The loading view starts visible; bindVideo hides it once data is bound.
		loadingView.setVisibility(View.VISIBLE);

		coverImage.setOnClickListener(this);
		playButton.setOnClickListener(this);
		channelName.setOnClickListener(this);
		videoName.setOnClickListener(this);
		coverLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		// The tag lets code that holds only the item view get back to this holder.
		rootView.setTag(this);

		playerView.setPlayerMessageListener(new MediaPlayerWrapper.MainThreadListener() {
			@Override
			public void onVideoSizeChangedMainThread(int width, int height) {
				Logger.errorMessage("----PLAYERxxxx------onVideoSizeChangedMainThread-------------->>>>>" + SubscribeDynamicHolder.this);
				// Once the video size is known, all three overlays are hidden so the player
				// surface shows.
				coverImage.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onVideoPreparedMainThread() {
				// Prepared hides the cover but keeps the spinner up until the size callback or a
				// buffered notice clears it.
				coverImage.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.VISIBLE);
				Logger.errorMessage("-----PLAYERxxxx-----onVideoPreparedMainThread-------------->>>>>" + SubscribeDynamicHolder.this);
			}

			@Override
			public void onVideoCompletionMainThread() {
				coverImage.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				Logger.errorMessage("-----PLAYERxxxx-----onVideoCompletionMainThread-------------->>>>>" + SubscribeDynamicHolder.this);

			}

			@Override
			public void onErrorMainThread(int what, int extra) {
				coverImage.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				Logger.errorMessage("-----PLAYERxxxx-----onErrorMainThread-------------->>>>>" + SubscribeDynamicHolder.this);
			}

			@Override
			public void onBufferingUpdateMainThread(int percent) {
				Logger.errorMessage("-----PLAYERxxxx-----onBufferingUpdateMainThread-------------->>>>>" + SubscribeDynamicHolder.this);
			}

			@Override
			public void onVideoStoppedMainThread() {
				Logger.errorMessage("-----PLAYERxxxx-----onVideoStoppedMainThread-------------->>>>>" + SubscribeDynamicHolder.this);
				coverImage.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onInfoBufferingMainThread() {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onInfoBufferedMainThread() {
				loadingView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPlayerStateMessageChanged(PlayerMessageState messageState) {
				Logger.errorMessage("------------onPlayerStateMessageChanged--------->>>>" + messageState);
				switch (messageState) {
					// This state change is moved onto the UI thread through the Activity before it
					// touches the view, so the holder's context must be an Activity.
					case SETTING_NEW_PLAYER:
						((Activity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingView.setVisibility(View.VISIBLE);
							}
						});
						break;
					default:
						break;
				}
			}


			@Override
			public void onVideoPlayerStateChanged(MediaPlayerWrapper.State state) {
				Logger.errorMessage("----------onVideoPlayerStateChanged------->>>>>" + state);
				// PAUSED brings the play button back and STARTED hides it. The stopped, completed,
				// ended and error states only clear the spinner, and any state not listed leaves
				// the views unchanged.
				switch (state) {
					case INITIALIZED:
						loadingView.setVisibility(View.VISIBLE);
						break;
					case STOPPED:
					case PLAYBACK_COMPLETED:
					case END:
					case ERROR:
						loadingView.setVisibility(View.INVISIBLE);
						break;
					case PAUSED:
						loadingView.setVisibility(View.INVISIBLE);
						playButton.setVisibility(View.VISIBLE);
						break;
					case STARTED:
						loadingView.setVisibility(View.INVISIBLE);
						playButton.setVisibility(View.INVISIBLE);
						break;
				}
			}
		});
		adjustCoverHeight();
	}

	/**
	 * hide cover and play button
	 */
	public void hideCoverAndPlay() {
		coverImage.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * show cover and play button
	 */
	public void showCoverAndPlay() {
		Logger.errorMessage("---------deactivate---stopPlayVideo---->>>>>");
		coverImage.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
	}

	public SubscribeDynamicHolder(View view, ViewHolder.OnRecyclerItemClickListener listener, ViewHolder.OnRecyclerItemChildClickListener childListener) {
		super(view, listener, childListener);
	}

	private void adjustCoverHeight() {
		int screenWidth = ScreenUtils.getScreenWidth(getContext());
		// Side margins of 8dp each are subtracted before the 16:9 height is derived.
		int margins = SystemUtils.dipToPx(getContext(), 8.0f) * 2;
		int width = screenWidth - margins;
		// 0.5625 is 9/16. Example: if 8dp is 24px, a 1080px-wide screen gives width 1080-48=1032
		// and height (int)580.5=580.
		int height = (int) (width * 0.5625f);
		Debug.out(screenWidth + ", " + margins + ", " + width + ", " + height);

		ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
		// Only the height is changed; the width comes from the layout.
		layoutParams.height = height;
	}

	public void bindVideo(SubscribeDynamicViewModel viewModel) {
		// A null view model binds nothing; a null video or channel leaves that part's views as
		// they were.
		if (viewModel != null) {
			Video video = viewModel.video;
			if (video != null) {
				// A null cover is turned into an empty string before ImageUrls adds its width
				// parameter.
				String imgUrl = ImageUrls.addImageWidth(TextFormatUtils.nullToEmpty(video.cover));
				Log.e("TAG", "--------SubscriptionHolder------------->>>>>>" + imgUrl);
				Uri uri = Uri.parse(imgUrl);
				coverImage.setImageURI(uri);

				if (!TextUtils.isEmpty(video.showname))
				    videoName.setText(video.showname);

				// The time field is parsed as a long. A non-numeric value is caught and leaves the
				// time view's visibility as it was, while an empty value hides the view.
				if (!TextUtils.isEmpty(video.time)) {
					try {
						long time = Long.parseLong(video.time);
						timeView.setText(TimeFormatUtils.formatTimeAgo(time, false));
						timeView.setVisibility(View.VISIBLE);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else {
					timeView.setVisibility(View.INVISIBLE);
				}
			}
			Channel channel = viewModel.carousel;
			if (channel != null) {
				// The name gets a '#' prefix, e.g. carname News shows as #News.
				channelName.setText(String.format("#%s", channel.carname));
			}
			// The overlays are reset to idle on every bind, because a recycled holder may still
			// show the state of a previous item's playback.
			coverImage.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
		}
	}
}
