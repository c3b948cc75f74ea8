/*
 * Builds share links and share content for five kinds of shared object: the app, a video, a video
 * list, a circle and a user profile. It sends them either to in-app friends through
 * ShareToFriendsActivity or to external platforms through the UMeng share SDK. Callers construct
 * it with a context and a type, then set the video, circle or user that the type needs, then call
 * init. init sets up the SDK, creates the statistics client and builds shareUrl from a base URL
 * that may come from ConfigManager. shareToPlatform then reports the share and dispatches by
 * platform index, building the title, text and image for the current type.
 */
package com.cyveto.fengmi.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.Analytics;
import com.cyveto.fengmi.ShareInitializer;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.account.AccountUtils;
import com.cyveto.fengmi.library.bean.CircleBean;
import com.cyveto.fengmi.library.bean.ConfigUrl;
import com.cyveto.fengmi.library.bean.Configs;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.ConfigManager;
import com.cyveto.fengmi.library.net.fengmi.StatisticsApi;
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.utils.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareManager {
	private static final String INVITE_TEXT = "我正在使用【风迷】推荐给你";

	/**
	 * The int values are the codes that getShareType maps back, as ShareToFriendsFragment does
	 * with its integer type extra.
	 */
	public enum ShareType {
		SHARE_APP(0),
		SHARE_MIDAN(1),
		SHARE_CIRCLE(2),
		SHARE_VIDEO(3),
		SHARE_USER(4);

		private int value;

		ShareType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		/**
		 * Unknown codes fall back to SHARE_APP, so 7 or -1 both yield SHARE_APP rather than an
		 * error.
		 */
		public static ShareType getShareType(int value) {
			ShareType shareType;
			switch (value) {
				case 0:
					shareType = SHARE_APP;
					break;
				case 1:
					shareType = SHARE_MIDAN;
					break;
				case 2:
					shareType = SHARE_CIRCLE;
					break;
				case 3:
					shareType = SHARE_VIDEO;
					break;
				case 4:
					shareType = SHARE_USER;
					break;
				default:
					shareType = SHARE_APP;
					break;
			}
			return shareType;
		}
	}

	public final static String SHARE_SLOGAN = "发现新鲜视，我有我看法";
	VideoBean video;
	ShareType shareType;

	private Context context;
	private VideoSeries series;
	private String shareUrl;
	private CircleBean circle;
	private User user;
	private StatisticsApi statisticsApi;

	/**
	 * These are default URLs; refreshConfig replaces this one and the share-page and logo URLs
	 * below with configured values when ConfigManager supplies all three.
	 */
	String baseUrl = "http://www.videoshare.example/";
	/**
	 * Path templates appended to baseUrl. Each %s is filled in order by buildShareUrl, so the
	 * argument arrays there must match these placeholder counts: six, three, two and two.
	 */
	private String midanShareFormat = "pshare/id/%s/?vid=%s&num=%s&type=piandan&uid=%s&url=%s&version=%s";
	private String videoShareFormat = "vshare/id/%s/?vid=%s&num=&type=video&uid=%s";
	private String circleShareFormat = "cshare/cid/%s/?version=%s";
	private String userShareFormat = "usershare/uid/%s?version=%s";

	String shareSoftUrl = "http://www.videoshare.example/sharesoft";
	String logoUrl = "http://static.cdnhost.example/test/logo/logo.jpg";

	/**
	 * Only stores the context and type; nothing is ready to share until init runs.
	 */
	public ShareManager(Context context, ShareType shareType) {
		this.context = context;
		this.shareType = shareType;
	}

	public void setVideo(VideoBean video, VideoSeries series) {
		this.video = video;
		this.series = series;
	}

	public void setCircle(CircleBean circle) {
		this.circle = circle;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Must run after the setters, because buildShareUrl reads video, series, circle or user. It
	 * must also run before shareToPlatform, which reports through the statisticsApi created here.
	 */
	public void init() {
		ShareInitializer.getInstance().init(context);
		statisticsApi = new StatisticsApi();
		buildShareUrl();
	}

	/**
	 * Uses the configured base, share-page and logo URLs only when all three are non-empty.
	 * Otherwise it keeps the current fields and asks ConfigManager for config, and the listener
	 * then overwrites all three fields.
	 */
	private void refreshConfig() {
		final ConfigManager configManager = ConfigManager.getInstance();
		String baseUrl = configManager.getBaseUrl();
		ConfigUrl configUrl = configManager.getConfigUrl();
		String shareSoftUrl = null, logoUrl = null;
		if (configUrl != null) {
			shareSoftUrl = configUrl.sharesoft;
			logoUrl = configUrl.fengmilogo;
		}

		if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(shareSoftUrl) || TextUtils.isEmpty(logoUrl)) {
			configManager.requestConfig(new ConfigManager.OnConfigListener() {
				@Override
				public void onSuccess(Configs config) {
					// Only the fields are updated here; a shareUrl that buildShareUrl has already
					// built from the earlier baseUrl is not recomputed.
					ShareManager.this.baseUrl = configManager.getBaseUrl();
					ConfigUrl configUrl = configManager.getConfigUrl();
					ShareManager.this.shareSoftUrl = configUrl.sharesoft;
					ShareManager.this.logoUrl = configUrl.fengmilogo;
				}
			});
		} else {
			this.baseUrl = baseUrl;
			this.shareSoftUrl = shareSoftUrl;
			this.logoUrl = logoUrl;
		}
	}

	private void buildShareUrl() {
		// Config is checked first so that the URL uses the configured base whenever ConfigManager
		// already holds one.
		refreshConfig();
		String version = CommonUtils.getVersionName(context);

		switch (shareType) {
			case SHARE_VIDEO:
				// Missing data only shows a toast and returns. shareUrl keeps its previous value,
				// which is null on the first build, and the debug log is skipped.
				if (video == null || TextUtils.isEmpty(video.vid)) {
					ToastUtils.show("影片信息为空");
					return;
				}
				// A logged-out user contributes an empty uid, which leaves that query parameter
				// blank.
				String uid1 = AccountUtils.notLoggedIn() ? "" : AccountManager.getInstance().getUser().uid;
				String[] obj1 = {video.vid, video.vid, uid1};
				// Example: vid 123 and uid 9 give vshare/id/123/?vid=123&num=&type=video&uid=9.
				String videoShare = String.format(videoShareFormat, obj1);
				shareUrl = baseUrl + videoShare;
				break;
			case SHARE_MIDAN:
				if (video == null || TextUtils.isEmpty(video.vid) || series == null) {
					ToastUtils.show("片单信息为空");
					return;
				}
				String uid2 = AccountUtils.notLoggedIn() ? "" : AccountManager.getInstance().getUser().uid;
				// The url parameter is always empty; num comes from the series, which is why a
				// null series is rejected above.
				String[] obj2 = {video.vid, video.vid, series.num, uid2, "", version};
				String midanShare = String.format(midanShareFormat, obj2);
				shareUrl = baseUrl + midanShare;
				break;
			case SHARE_CIRCLE:
				if (circle == null || TextUtils.isEmpty(circle.cid)) {
					ToastUtils.show("圈子信息为空");
					return;
				}
				String[] obj = {circle.cid, version};
				String circleShare = String.format(circleShareFormat, obj);
				shareUrl = baseUrl + circleShare;
				break;
			case SHARE_APP:
				// The app share links straight to the share-page URL, without baseUrl.
				shareUrl = shareSoftUrl;
				break;
			case SHARE_USER:
				if (user == null || TextUtils.isEmpty(user.uid)) {
					ToastUtils.show("用户信息为空");
					return;
				}
				String[] objStr = {user.uid, version};
				String userShare = String.format(userShareFormat, objStr);
				shareUrl = baseUrl + userShare;
				break;
		}
		Logger.debug("shareUrl:" + shareUrl);

	}

	/**
	 * Index 0 shares inside the app to friends, and indexes 1 to 5 go to WeChat, WeChat Moments,
	 * Sina Weibo, QQ and Qzone; any other index does nothing beyond the report.
	 */
	public void shareToPlatform(int index) {
		// The share is reported before any check, so it is counted even when the user is not
		// logged in or the data is missing.
		reportShare();
		switch (index) {
			case 0:
				// Continues only when checkNotLoggedIn returns false. SHARE_APP and SHARE_USER
				// have no in-app friend path, so they do nothing here.
				if (!AccountUtils.checkNotLoggedIn(context)) {
					if (shareType == ShareType.SHARE_MIDAN || shareType == ShareType.SHARE_VIDEO) {
						if (video == null || TextUtils.isEmpty(video.vid)) {
							ToastUtils.show(shareType == ShareType.SHARE_MIDAN ? "片单信息为空" : "影片信息为空");
							return;
						}
						ShareToFriendsActivity.start(context, video.vid, shareType);
						if (shareType == ShareType.SHARE_MIDAN) {
							Analytics.onEvent("shareVideoListToFriend");
						}
					} else if (shareType == ShareType.SHARE_CIRCLE) {
						if (circle == null || TextUtils.isEmpty(circle.cid)) {
							ToastUtils.show("圈子信息为空");
							return;
						}
						ShareToFriendsActivity.start(context, circle.cid, shareType);
					}
				}
				break;
			case 1:
				sharePlatform(SHARE_MEDIA.WEIXIN);
				// Analytics events are sent only for app and video-list shares, right after the
				// share is started rather than when its result arrives.
				if (shareType == ShareType.SHARE_APP) {
					Analytics.onEvent("shareAPPtoWeixinFriends");
				} else if (shareType == ShareType.SHARE_MIDAN) {
					Analytics.onEvent("shareVideoListToWeixinFriends");
				}
				break;
			case 2:
				sharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
				if (shareType == ShareType.SHARE_APP) {
					Analytics.onEvent("shareAPPtoWeixinMoment");
				} else if (shareType == ShareType.SHARE_MIDAN) {
					Analytics.onEvent("shareVideoListToWeixinTimeLine");
				}
				break;
			case 3:
				sharePlatform(SHARE_MEDIA.SINA);
				if (shareType == ShareType.SHARE_APP) {
					Analytics.onEvent("shareAPPtoSinaWeibo");
				} else if (shareType == ShareType.SHARE_MIDAN) {
					Analytics.onEvent("shareVideoListToSinaWeibo");
				}
				break;
			case 4:
				sharePlatform(SHARE_MEDIA.QQ);
				if (shareType == ShareType.SHARE_APP) {
					Analytics.onEvent("shareAPPtoQQFriends");
				} else if (shareType == ShareType.SHARE_MIDAN) {
					Analytics.onEvent("shareVideoListToQFriend");
				}
				break;
			case 5:
				sharePlatform(SHARE_MEDIA.QZONE);
				if (shareType == ShareType.SHARE_APP) {
					Analytics.onEvent("shareAPPtoQzone");
				} else if (shareType == ShareType.SHARE_MIDAN) {
					Analytics.onEvent("shareVideoListToQzone");
				}
				break;
		}
	}

	/**
	 * The array is ordered desc, title, icon, but sharePlatform reads index 0 as the title and
	 * index 1 as the text. On Weibo, the short fixed label therefore becomes the title and the
	 * hashtag line carries the text. The object for the current type is read without null checks,
	 * so it must be set.
	 */
	private String[] buildWeiboContent() {
		String title;
		String icon = null;
		switch (shareType) {
			case SHARE_VIDEO:
			case SHARE_MIDAN:
				title = "#风迷爱看# " + video.name + " @风迷精选 ";
				icon = video.cover;
				break;
			case SHARE_CIRCLE:
				title = "#风迷视频圈#【" + circle.name + "】" + circle.desc + " @风迷精选 ";
				icon = circle.cover;
				break;
			case SHARE_APP:
				title = "#风迷爱看# 我正在使用【风迷】推荐给你 @风迷精选 ";
				icon = logoUrl;
				break;
			case SHARE_USER:
				title = "#风迷爱看# " + user.nickname + "的风迷主页 @风迷精选 ";
				icon = user.avatar;
				break;
			default:
				title = null;
		}
		String desc = "风迷";
		String[] content = {desc, title, icon};
		return content;
	}

	/**
	 * Returns the title, text and image, in that order. Each type falls back to SHARE_SLOGAN when
	 * its own description is empty; a video list tries the video's text first, then the series
	 * text, then the slogan.
	 */
	private String[] buildContent() {
		String desc = SHARE_SLOGAN;
		String title;
		String icon = null;
		switch (shareType) {
			case SHARE_VIDEO:
				title = video.name;
				desc = !TextUtils.isEmpty(video.desc) ? video.desc : desc;
				icon = video.cover;
				break;
			case SHARE_MIDAN:
				title = video.name;
				desc = !TextUtils.isEmpty(video.desc) ? video.desc : (!TextUtils.isEmpty(series.desc) ? series.desc : SHARE_SLOGAN);
				// A fixed suffix is appended to the cover URL, for video lists only.
				icon = video.cover + "!383x234";
				break;
			case SHARE_CIRCLE:
				title = circle.name;
				desc = !TextUtils.isEmpty(circle.desc) ? circle.desc : SHARE_SLOGAN;
				icon = circle.cover;
				break;
			case SHARE_APP:
				title = "我正在使用【风迷】推荐给你";
				icon = logoUrl;
				desc = SHARE_SLOGAN;
				break;
			case SHARE_USER:
				title = user.nickname + "的风迷主页";
				desc = !TextUtils.isEmpty(user.sign) ? user.sign : SHARE_SLOGAN;
				icon = user.avatar;
				break;
			default:
				title = null;
		}
		String[] content = {title, desc, icon};
		return content;
	}

	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			Logger.debug("------------- share onStart " + platform.name());
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Logger.debug("------------- share onResult " + platform.name());
			// Sina Weibo gets a different success toast from the other platforms; a cancel only
			// logs.
			if (platform != SHARE_MEDIA.SINA) {
				ToastUtils.show("分享成功");
			} else {
				ToastUtils.show("分享已发出");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Logger.debug("------------- share onError " + t.getMessage());
			ToastUtils.show("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Logger.debug("------------- share onCancel " + platform.name());
		}
	};

	private void sharePlatform(SHARE_MEDIA platform) {
		Logger.debug("------------- sharePlatform " + platform.name());

		String[] content;
		// Weibo gets its own content; every other platform uses buildContent.
		if (platform == SHARE_MEDIA.SINA) {
			content = buildWeiboContent();
		} else {
			content = buildContent();
		}
		String title = content[0];
		String desc = content[1];
		UMImage icon = new UMImage(context, content[2]);

		// context must be an Activity for this cast. The target link is whatever buildShareUrl
		// last set in init.
		new ShareAction((Activity) context).setPlatform(platform).setCallback(shareListener).withTitle(title).withText(desc)
				.withMedia(icon).withTargetUrl(shareUrl).share();
	}

	private void reportShare() {
		// A missing user, video or series becomes an empty string; vtag carries the series num.
		String uid = AccountManager.getInstance().getUser() == null ? "" : AccountManager.getInstance().getUser().uid;
		String vid = video == null ? "" : video.vid;
		String vtag = series == null ? "" : series.num;
		String vtype = video == null ? "" : video.vtype;
		statisticsApi.report("share", uid, vtag, vid, vtype);
	}

}
