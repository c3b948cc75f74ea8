/*
 * Builds share content once and then sends it to one target. share() fills the title, text, image,
 * link and id from the scene and its bean, then hands the builder back through onShareUrlReady.
 * shareTo reads those fields, so share() must run first. All state lives in the builder, so one
 * instance serves one share.
 */
package com.cyveto.fengmi.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.ConfigManager;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Config;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share content for the function menu: share() builds title, text, image and link for the scene
 * (0 app, 1 carousel, 2 own live, 3 live carousel, 4 video, 5 user); shareTo sends it to the menu
 * item's target (1-5 social platforms, 6 friends in the app, 7 copy link) and reports
 * onShareStatus(status, target) with status SHARE_START, SHARE_SUCCESS, SHARE_FAILED or SHARE_CANCEL.
 */
public class ShareBuilder {

    public static final int SHARE_START = 0;
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAILED = 2;
    public static final int SHARE_CANCEL = 3;

    public final static String SHARE_SLOGAN = "发现新鲜视，我有我看法";

    /**
     * Indexed by menu id minus one in shareTo. The order must stay in line with the FunctionMenus
     * ids: id 1 gives index 0, WEIXIN_CIRCLE.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    private final Context context;
    /**
     * Picks which bean share() reads: 1-3 channel, 4 video, 5 user; any other value, or a missing
     * bean, falls back to sharing the app.
     */
    private int scene;
    private Channel channel;
    private Video video;
    private User user;
    private ShareCallback callback;

    /**
     * Fields filled by share() and read by shareTo and getShareUrl; they stay null until share()
     * runs.
     */
    private String shareId;
    private String title;
    private String text;
    private String image;
    private String shareUrl;

    public ShareBuilder(Context context) {
        this.context = context;
    }

    public ShareBuilder setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public ShareBuilder setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    public ShareBuilder setVideo(Video video) {
        this.video = video;
        return this;
    }

    public ShareBuilder setUser(User user) {
        this.user = user;
        return this;
    }

    public ShareBuilder setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Builds the content from the scene's bean (a missing bean shares the app), then calls
     * onShareUrlReady.
     */
    public void share() {
        Config config = ConfigManager.getInstance().getConfig();
        // The share base url from config is used when present and non-empty; otherwise a built-in
        // default is used.
        String baseUrl = config != null && config.baseUrl != null && !TextUtils.isEmpty(config.baseUrl.share)
                ? config.baseUrl.share : "http://www.videoshare.example/";
        String version = SystemUtils.getVersionName(context);
        // Reset on every call, so a user signature from an earlier user share does not carry over.
        text = SHARE_SLOGAN;
        if ((scene == 1 || scene == 2 || scene == 3) && channel != null) {
            shareId = channel.id;
            // A carousel without carname falls back to its livename.
            title = !TextUtils.isEmpty(channel.carname) ? channel.carname : channel.livename;
            image = channel.cover;
            shareUrl = baseUrl + String.format("cshare/cid/%s/?version=%s", channel.id, version);
        } else if (scene == 4 && video != null) {
            shareId = video.id;
            title = video.showname;
            image = video.cover;
            // A logged-out user leaves uid empty. E.g. video id 7 gives
            // "vshare/id/7/?vid=7&num=&type=video&uid=".
            String uid = AccountManager.getInstance().getToken() == null ? "" : AccountManager.getInstance().getToken().userid;
            shareUrl = baseUrl + String.format("vshare/id/%s/?vid=%s&num=&type=video&uid=%s", video.id, video.id, uid);
        } else if (scene == 5 && user != null) {
            shareId = user.uid;
            title = user.nickname + "的风迷主页";
            text = !TextUtils.isEmpty(user.sign) ? user.sign : SHARE_SLOGAN;
            image = user.avatar;
            shareUrl = baseUrl + String.format("usershare/uid/%s?version=%s", user.uid, version);
        } else {
            // Cleared so that friend sharing of the app carries no id left over from an earlier
            // scene.
            shareId = null;
            title = "我正在使用【风迷】推荐给你";
            // Without config the app share has no image.
            image = config != null && config.configUrl != null ? config.configUrl.fengmilogo : null;
            shareUrl = baseUrl + "sharesoft";
        }
        // Called synchronously at the end of share(), so the callback can call getShareUrl or
        // shareTo right away.
        if (callback != null) {
            callback.onShareUrlReady(this);
        }
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Ids as in FunctionMenus, WECHAT_CIRCLE through COPY_URL; other ids do nothing.
     */
    public void shareTo(final int id) {
        // Platform shares cast the context to Activity, so the builder must have been created with
        // an Activity. E.g. id 3 uses PLATFORMS[2], SINA.
        if (id >= FunctionMenus.WECHAT_CIRCLE && id <= FunctionMenus.QZONE) {
            new ShareAction((Activity) context).setPlatform(PLATFORMS[id - 1]).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    report(SHARE_START, id);
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    Toast.show("分享成功");
                    report(SHARE_SUCCESS, id);
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Toast.show("分享失败");
                    report(SHARE_FAILED, id);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    report(SHARE_CANCEL, id);
                }
            }).withTitle(title).withText(text).withMedia(new UMImage(context, image)).withTargetUrl(shareUrl).share();
        } else if (id == FunctionMenus.FRIEND) {
            // Friend sharing goes through the app's own screen and reports no status to the
            // callback.
            IntentLauncher.share(context, scene, shareId);
        } else if (id == FunctionMenus.COPY_URL) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, shareUrl));
            Toast.show("链接已复制");
            // Copying counts as a success at once; no SHARE_START is reported first.
            report(SHARE_SUCCESS, id);
        }
    }

    /**
     * Status reports are dropped when no callback is set.
     */
    private void report(int status, int id) {
        if (callback != null) {
            callback.onShareStatus(status, id);
        }
    }

    public interface ShareCallback {
        void onShareUrlReady(ShareBuilder shareBuilder);

        void onShareStatus(int status, int target);
    }
}
