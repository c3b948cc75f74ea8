/*
 * Shows a bottom sheet of share targets in a three-column grid and shares a video, a series
 * (MIDAN), a circle, a user or the app itself, either to in-app friends or to social platforms
 * through the Umeng social service. The constructors record the ShareType and the matching bean.
 * onCreate builds the view, fetches the social service and builds shareUrl from baseUrl plus a
 * per-type format; it cancels the dialog when the bean that type needs is missing. A tapped item
 * first reports a "share" action through statsApi. It then dispatches on the item's id, either to
 * an in-app share or to a platform method that fills Umeng content from buildShareContent and
 * posts it through doShare.
 */
package com.cyveto.fengmi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SocialShareManager;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.login.UserSession;
import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.adapter.ShareAdapter;
import com.cyveto.fengmi.library.bean.AboutBean;
import com.cyveto.fengmi.library.bean.CircleBean;
import com.cyveto.fengmi.library.bean.ShareBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.Listener;
import com.cyveto.fengmi.library.net.fengmi.NetManager;
import com.cyveto.fengmi.library.net.fengmi.OHStatus;
import com.cyveto.fengmi.library.net.fengmi.PiandanCommentApi;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener interface serves the close button and the other serves taps on the share grid.
 */
public class ShareDialog extends Dialog implements View.OnClickListener, ViewHolder.OnRecyclerItemClickListener {
    VideoBean video;
    private VideoSeries series;
    private CircleBean circle;
    private User user;
    /**
     * Default prefix for every per-type format below; loadShareConfig replaces it with
     * NetManager's share base URL when one is known.
     */
    String baseUrl = "http://www.share-site.example/";
    /**
     * Takes six arguments in prepareShareUrl: vid, vid, series num, uid, an empty url and the app
     * version name.
     */
    private String pshareFormat = "pshare/id/%s/?vid=%s&num=%s&type=piandan&uid=%s&url=%s&version=%s";// 分享网址
    /**
     * Takes three arguments, vid twice and then uid; the num parameter is left empty in the format
     * itself.
     */
    private String vshareFormat = "vshare/id/%s/?vid=%s&num=&type=video&uid=%s";// 分享网址
    private String cshareFormat = "cshare/cid/%s/?version=%s";// 分享圈子网址
    /**
     * For SHARE_APP this is used unchanged as shareUrl; it is replaced by AboutBean.sharesoft when
     * that is available.
     */
    String appShareUrl = "http://www.share-site.example/sharesoft";// 分享应用网址
    private String userShareFormat = "usershare/uid/%s";// 分享用户网址
	private Context context;
    private int width;
    private int height;
    /**
     * Selects the URL format, the share text and image, and whether the in-app friends item is
     * listed.
     */
    ShareType shareType;
    /**
     * Built in prepareShareUrl; it stays null when that method cancels the dialog for missing
     * data.
     */
    private String shareUrl;
    private ShareAdapter adapter;
    private PiandanCommentApi statsApi;
    private UMSocialService umSocialService;
    
    public static final String shareTitle = "发现新鲜视，我有我看法";

    private static final String shareText = "我正在使用【风迷】推荐给你";
    private static final String logoUrl = "http://static.cdn-host.example/test/logo/app.jpg";
    /**
     * Parallel to shareIcons. An index here becomes the ShareBean id that onItemClick switches on,
     * so both arrays must keep the same length and order.
     */
    private static final String[] shareLabels = new String[] { "好友", "微信", "朋友圈","新浪微博", "QQ好友", "QQ空间"};
    private static final int[] shareIcons = new int[] { R.drawable.ic_share_friends,R.drawable.ic_share_wechat,  R.drawable.ic_share_wechat_friends,R.drawable.ic_share_sina_weibo, R.drawable.ic_share_qq,R.drawable.ic_share_qzone};
    
    public enum ShareType {
    	/**
    	 * Each value equals the constant's position and is the number passed to
    	 * IntentLauncher.share for in-app sharing.
    	 */
    	SHARE_APP(0), SHARE_MIDAN(1), SHARE_CIRCLE(2), SHARE_VIDEO(3), SHARE_USER(4);
    	private int value;
    	
    	private ShareType(int value) {
    		this.value = value;
    	}
    	
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		
		/**
		 * 根据是数字转换成ShareType类型
		 * 
		 * @param shareType
		 *            分享类型
		 * @return ShareType
		 */
		public static ShareType getShareType(int shareType) {
			ShareType type = null;
			// Unknown numbers fall back to SHARE_VIDEO, so getShareType(7) returns SHARE_VIDEO and
			// the result is never null.
			switch (shareType) {
			case 0:
				type = SHARE_APP;
				break;
			case 1:
				type = SHARE_MIDAN;
				break;
			case 2:
				type = SHARE_CIRCLE;
				break;
			case 3:
				type = SHARE_VIDEO;
				break;
			case 4:
				type = SHARE_USER;
				break;
			default:
				type = SHARE_VIDEO;
				break;
			}
			return type;
		}
    }

    /**
     * 分享片单
     * @param video
     */
    public ShareDialog(Context context, VideoBean video, VideoSeries series, ShareType shareType) {
        // Series shares need both beans, because prepareShareUrl cancels when series is null.
        this(context, shareType);
        this.video = video;
        this.series = series;
    }

    /**
     * 分享视频
     * @param video
     */
    public ShareDialog(Context context, VideoBean video, ShareType shareType) {
        this(context, shareType);
        this.video = video;
    }
    
    /**
     * 分享圈子
     * @param circle
     */
    public ShareDialog(Context context, CircleBean circle, ShareType shareType) {
        this(context, shareType);
        this.circle = circle;
    }
    
    /**
     * 分享用户
     * @param user
     */
    public ShareDialog(Context context, User user, ShareType shareType) {
        this(context, shareType);
        this.user = user;
    }

    /**
     * 分享APP
     * @param context
     */
    public ShareDialog(Context context, ShareType shareType) {
        // Every other constructor delegates here, so the full-screen style and the screen size
        // used by initDialog are set in all cases. Nothing checks that shareType matches the bean
        // given: the video constructor with SHARE_CIRCLE leaves circle null, and prepareShareUrl
        // answers that with a toast and cancel().
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        width = (int) com.cyveto.lib.utils.ScreenUtils.getScreenWidth(context);
        height = (int) com.cyveto.lib.utils.ScreenUtils.getScreenHeight(context);
        this.shareType = shareType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initDialog creates the grid and statsApi, the social service must exist
        // before any platform item posts, and prepareShareUrl runs last because it may cancel the
        // dialog.
        initDialog();
        umSocialService = SocialShareManager.getInstance().getSocialService(context);
        prepareShareUrl();
    }

    private void initDialog() {
        // The content view is sized to the whole screen as measured in the constructor.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        addContentView(createContentView(), params);
        setCanceledOnTouchOutside(true);
        configureWindow();
        statsApi = new PiandanCommentApi();
    }

    private View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog, null);
        view.findViewById(R.id.close_button).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        // With three columns, six items fill two rows, while the five-item list for app and user
        // shares leaves two items in the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        adapter = new ShareAdapter(buildShareItems());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Consumes clicks on the content area.
            }
        });
        return view;
    }

    public void configureWindow() {
        Window window = getWindow();
        // Color 0 is fully transparent, so only the inflated layout shows, anchored to the bottom
        // and using the menu animation.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.menu_dialog_Animation);
    }

    /**
     * 构建分享内容
     */
    private List<ShareBean> buildShareItems() {
        List<ShareBean> data = new ArrayList<ShareBean>();
        for (int i = 0; i < shareLabels.length; i++) {
        	// App and user shares skip index 0, the in-app friends entry, so for them position and
        	// id differ: position 0 holds the item with id 1.
        	if(shareType == ShareType.SHARE_APP || shareType == ShareType.SHARE_USER) {
        		if(i == 0) {// 圈子，片单有分享到好友的功能
        			continue;
        		}
        	}
            ShareBean item = new ShareBean(i, shareLabels[i], shareIcons[i]);
            data.add(item);
        }
        return data;
    }
    
    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any click that reaches here
        // closes the sheet.
        dismiss();
    }
    
    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        // The stats report goes out on every tap, before the item is looked up, even when a guest
        // is sent to login or the share stops for missing data.
        reportShare();
        ShareBean item = (ShareBean) adapter.getItem(position);
        if (item != null) {
        	// The switch uses the stored id rather than the position, because the list may have
        	// skipped id 0.
        	switch (item.getId()) {
			case 0://分享好友
				if(UserSession.isGuest()) {// 未登录
					// The dialog stays open here because return skips the dismiss() below.
					LoginActivity.start(getContext());
					return;
				} else {// 已登
					// Video and series shares pass the vid and circle shares pass the cid; an
					// empty id shows a toast and returns, so the sheet stays open.
					if(shareType == ShareType.SHARE_MIDAN || shareType == ShareType.SHARE_VIDEO) {
						if(video != null && !TextUtils.isEmpty(video.vid)) {
							IntentLauncher.share(context, shareType.getValue(), video.vid);
						} else {
							com.veltetia.util.ToastUtils.show(shareType == ShareType.SHARE_MIDAN ? "片单信息为空" : "影片信息为空" );
							return;
						}
					} else if(shareType == ShareType.SHARE_CIRCLE) {
						if(circle != null && !TextUtils.isEmpty(circle.cid)) {
							IntentLauncher.share(context, shareType.getValue(), circle.cid);
						} else {
							com.veltetia.util.ToastUtils.show("圈子信息为空");
							return;
						}
					}
				}
				break;
			case 1://微信
				shareWeixin();
				break;
			case 2://微信朋友圈
				shareWeixinCircle();
				break;
			case 3://新浪微博
				shareSina();
				break;
			case 4://QQ好友
				shareQq();
				break;
			case 5://Qq空间
				shareQzone();
				break;
			}
    		// Reached after each platform branch and after a launched in-app share; the doShare
    		// callback may dismiss again later.
    		dismiss();
        }
    }

    /**
     * Uses the cached NetManager values when both the base URL and AboutBean.sharesoft are
     * non-empty. Otherwise it calls loadAbout, and only on OHStatus.OK copies what NetManager then
     * holds, so appShareUrl keeps its value if AboutBean is still null. Only the fields change;
     * shareUrl is not rebuilt here.
     */
    private void loadShareConfig() {
        final NetManager ohc = NetManager.getInstance();
        String shareBaseUrl = ohc.getShareBaseUrl();
        AboutBean about = ohc.getAboutBean();
        String shareSoftUrl = null;
        if (about != null) {
            shareSoftUrl = about.sharesoft;
        }
        if (TextUtils.isEmpty(shareBaseUrl) || TextUtils.isEmpty(shareSoftUrl)) {
            ohc.loadAbout(new Listener() {
                @Override
                public void onComplete(int status, Object data, String error) {
                    if (status == OHStatus.OK) {
                        baseUrl = ohc.getShareBaseUrl();
                        AboutBean about = ohc.getAboutBean();
                        if (about != null) {
                            appShareUrl = about.sharesoft;
                        }
                    }
                }
            });
        } else {
            baseUrl = shareBaseUrl;
            appShareUrl = shareSoftUrl;
        }
    }
    
    /**
     * 准备分享url
     */
    private void prepareShareUrl() {
        // Runs first so baseUrl and appShareUrl already hold the cached values when NetManager has
        // them.
        loadShareConfig();
        String version = com.cyveto.lib.utils.SystemUtils.getVersionName(context);
        switch (shareType) {
		case SHARE_VIDEO:
			if(video == null || TextUtils.isEmpty(video.vid)) {
				com.veltetia.util.ToastUtils.show("影片信息为空");
				cancel();
				return;
			}
			// Guests share with an empty uid.
			String vuid = UserSession.isGuest() ? "" : AccountManager.getInstance().getUser().uid;
			String vparamA = video.vid;
			String vparamB = video.vid;
			String vparamC = vuid;
			
			// With vid "42" and a guest this appends vshare/id/42/?vid=42&num=&type=video&uid= to
			// baseUrl.
			String format = String.format(vshareFormat, vparamA, vparamB, vparamC);
			shareUrl = baseUrl + format;
			break;
		case SHARE_MIDAN:
			if(video == null || TextUtils.isEmpty(video.vid) || series == null) {
				com.veltetia.util.ToastUtils.show("片单信息为空");
				cancel();
				return;
			}
			String uid = UserSession.isGuest() ? "" : AccountManager.getInstance().getUser().uid;
			
		    String paramA = video.vid;
			String paramB = video.vid;
			String paramC = series.num;
			String paramD = uid;
			String paramE = "";
			String paramF = version;
			// With vid 42, num 3, uid 7 and version name V the result is
			// pshare/id/42/?vid=42&num=3&type=piandan&uid=7&url=&version=V.
			format = String.format(pshareFormat, paramA, paramB, paramC, paramD,
					paramE, paramF);
			shareUrl = baseUrl + format;
			break;
		case SHARE_CIRCLE:
			if(circle == null || TextUtils.isEmpty(circle.cid)) {
                com.veltetia.util.ToastUtils.show("圈子信息为空");
                cancel();
                return;
            }
			String cparamA = circle.cid;
			String cparamB = version;
			format = String.format(cshareFormat, cparamA, cparamB);
			shareUrl = baseUrl + format;
			break;
		case SHARE_APP:
			// The app link needs no bean, so nothing is validated here.
			shareUrl = appShareUrl;
			break;
		case SHARE_USER:
            if(user == null || TextUtils.isEmpty(user.uid)) {
                com.veltetia.util.ToastUtils.show("用户信息为空");
                cancel();
                return;
            }
			// For example, uid 7 gives usershare/uid/7 after baseUrl.
			format = String.format(userShareFormat, user.uid);
			shareUrl = baseUrl + format;
			break;

		default:
			break;
		}
		
		LogUtils.debug("shareUrl:"+shareUrl);
    }
    
    /**
     * Weibo receives plain text with shareUrl appended and a separate image, while the other four
     * platforms get a title, a description and a target URL.
     */
    private void shareSina() {
        String text = null, image = null;
        switch (shareType) {
            case SHARE_VIDEO:
                text = "#风迷爱看#" + video.name + shareUrl;
                image = video.cover;
                break;
            case SHARE_MIDAN:
                text = "#风迷爱看#" + video.name + shareUrl;
                image = video.cover;
                break;
            case SHARE_CIRCLE:
                text = "#风迷视频圈#" + "【" + circle.name + "】" + circle.desc + shareUrl;
                image = circle.cover;
                break;
            case SHARE_APP:
                text = shareText;
                image = logoUrl;
                break;
            case SHARE_USER:
                text = user.nickname + "的风迷主页" + shareUrl;
                image = user.avatar;
                break;
        }
        umSocialService.setShareMedia(new UMImage(context, image));
        umSocialService.setShareContent(text);
        doShare(SHARE_MEDIA.SINA);
    }

    private void shareWeixin() {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // datas holds title, description and image URL, in that order, from buildShareContent; the
        // four platform methods differ only in the content class and the SHARE_MEDIA target.
        String []datas = buildShareContent();
        weixinContent.setTitle(datas[0]);
        weixinContent.setShareContent(datas[1]);
        weixinContent.setShareImage(new UMImage(context, datas[2]));
        weixinContent.setTargetUrl(shareUrl);
        umSocialService.setShareMedia(weixinContent);

        doShare(SHARE_MEDIA.WEIXIN);
    }

    private void shareWeixinCircle() {
        CircleShareContent circleMedia = new CircleShareContent();
        // The same three values go into the WeChat moments content object.
        String []datas = buildShareContent();
        circleMedia.setTitle(datas[0]);
        circleMedia.setShareContent(datas[1]);
        circleMedia.setShareImage(new UMImage(context, datas[2]));
        circleMedia.setTargetUrl(shareUrl);
        umSocialService.setShareMedia(circleMedia);

        doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void shareQq() {
        QQShareContent qqShareContent = new QQShareContent();
        String []datas = buildShareContent();
        qqShareContent.setTitle(datas[0]);
        qqShareContent.setShareContent(datas[1]);
        qqShareContent.setShareImage(new UMImage(context, datas[2]));
        qqShareContent.setTargetUrl(shareUrl);
        umSocialService.setShareMedia(qqShareContent);

        doShare(SHARE_MEDIA.QQ);
    }

    private void shareQzone() {
        QZoneShareContent zoneContent = new QZoneShareContent();
       
        String []datas = buildShareContent();
        zoneContent.setTitle(datas[0]);
        zoneContent.setShareContent(datas[1]);
        zoneContent.setShareImage(new UMImage(context, datas[2]));
        zoneContent.setTargetUrl(shareUrl);
        umSocialService.setShareMedia(zoneContent);

        doShare(SHARE_MEDIA.QZONE);
    }
    
    private String[] buildShareContent() {
    	// The default desc repeats the shareTitle text and is used whenever the type-specific
    	// description is empty.
    	String title = null, desc = "发现新鲜视，我有我看法",image = null;
    	switch (shareType) {
		case SHARE_VIDEO:
			title = video.name;
			desc = !TextUtils.isEmpty(video.desc) ? video.desc : desc;
			image = video.cover;
			break;
		case SHARE_MIDAN:
			title = video.name;
			// Series shares try the video description first, then the series description, then the
			// default.
			desc = !TextUtils.isEmpty(video.desc) ? video.desc : !TextUtils.isEmpty(series.desc) ? series.desc : desc;
			image = video.cover;
			break;
		case SHARE_CIRCLE:
			title = circle.name;
			desc = !TextUtils.isEmpty(circle.desc) ? circle.desc : desc;
			image = circle.cover;
			break;
		case SHARE_APP:
			// App shares use fixed texts: the promo line becomes the title and shareTitle the
			// description.
			title = shareText;
			desc = shareTitle;
			image = logoUrl;
			break;
		case SHARE_USER:
			title = user.nickname + "的风迷主页";
			desc = !TextUtils.isEmpty(user.sign) ? user.sign : desc;
			image = user.avatar;
			break;

		default:
			break;
		}
    	// Every platform method reads this order: title, description, image.
    	return new String[] {title, desc, image};
    }
    

    private void doShare(SHARE_MEDIA to) {
        // The listener dismisses the dialog when posting completes, whatever status code it
        // receives.
        umSocialService.postShare(context, to, new SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA sharemedia, int arg1, SocializeEntity arg2) {
                ShareDialog.this.dismiss();
            }
        });
    }
    
    /**
     * 統計分享
     */
    private void reportShare() {
        // The uid falls back to an empty string when no account user exists. vid and type come
        // from video and num from series, each empty when its bean is null, so circle, user and
        // app shares report empty ids.
        String uid = (AccountManager.getInstance().getUser() == null) ? "" : AccountManager.getInstance().getUser().uid;
        String vid = (video == null) ? "" : video.vid;
        String num = (series == null) ? "" : series.num;
        String type = (video == null) ? "" : video.vtype;
        statsApi.reportAction("share", uid, num, vid, type);
    }
}
