/*
 * Main screen built on DrawerActivity. onCreate restores a stored session and starts the login
 * service when logged in. It then initializes preferences, do-not-disturb, push and the startup
 * checker, and starts the download service. Every resume refreshes the unread badge on bottom-bar
 * slot 3. It then either launches GuideFounderActivity or, once that guide is marked shown and the
 * user is logged in, may run a claim check. EventBus push events update the same badge, and
 * protocol events close the drawer. The EventBus registration is undone in onDestroy.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyveto.bftv.download.core.DownloadConfig;
import com.cyveto.bftv.download.core.DownloadManager;
import com.cyveto.bftv.download.core.service.DownloadService;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.StartupChecker;
import com.cyveto.fengmi.bean.User;
import com.cyveto.fengmi.pay.billing.Claim;
import com.cyveto.fengmi.receiver.GetuiPushReceiver;
import com.cyveto.fengmi.service.InMiService;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.session.SessionStore;
import com.cyveto.fengmi.test.api.ClaimCheckRequest;
import com.cyveto.protocol.event.ProtocolEvent;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import org.common.android.util.LogUtils;

public class MainActivity extends DrawerActivity {

    public static final String ACTION_NOTIFICATION = "action.notification";
    

    /**
     * FLAG_ACTIVITY_NEW_TASK lets non-Activity contexts, such as the application, start this
     * screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Carries the string as ACTION_VIEW data; HomeActivity uses this to forward its launch URI.
     */
    public static void startWithUri(Context context, String uri) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * onActivityResult asks this service for the SSO handler registered for a request code.
     */
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Runs before the isLoggedIn check, so a session saved in SessionStore is restored first
        // and can trigger the login service.
        buildPages();
        if (SessionManager.getInstance().isLoggedIn()) {
            InMiService.startLogin(this);
        }
        AppPreferences.getInstance().init(getApplicationContext());

        DndManager.getInstance().init(this);
        PushManager.getInstance().initialize(this.getApplicationContext());

        new StartupChecker(this).run();
        
        initActionBar();
    }

    /**
     * 启动下载服务并初始化下载配置
     */
    private void initActionBar() {
        startService(new Intent(this, DownloadService.class));
        DownloadConfig globalConfig = new DownloadConfig.Builder(this).build();
        globalConfig.cacheDir.getAbsolutePath();
        DownloadManager.getInstance().init(globalConfig);
    }

    private void buildPages() {
        // load login info
        SessionStore session = SessionManager.getInstance().getStore();
        String token = (String) session.getTokenPref().get(String.class);
        User user = (User) session.getUserPref().get(User.class);
        // The session is restored only when both a non-empty token and a stored user exist.
        // Otherwise the app starts logged out and no user is bound to DndManager.
        if (!TextUtils.isEmpty(token) && user != null) {
            SessionManager.getInstance().login(getApplicationContext(), token, user);
            DndManager.getInstance().bindUser(getApplicationContext(), user.uid);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A switch on a null String throws NullPointerException, so intents without an action stop
        // here.
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_NOTIFICATION: // 推送到达
                // When the bottom bar is not showing, slot 2 is selected before slot 3; when it is
                // showing, only slot 3 is selected.
                if (bottomBar != null) {
                    if (bottomBar.isShowing()==false) {
                        bottomBar.select(R.id.BottomBarApp, 2);
                    }
                    bottomBar.select(R.id.BottomBarApp, 3);
                }
                break;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        AppManager.getInstance().onMainStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the stored unread count into badge slot 3, the same slot the push events below
        // update.
        int unreadCount = SessionManager.getInstance().getStore().getUnreadPref().getInt();
        bottomBar.setBadge(3, unreadCount);
        
        // Until GuideFounderActivity records itself as shown, every resume starts it and the claim
        // check is skipped.
        if (AppPreferences.getInstance().isFounderGuideShown()) {
            // The claim check needs both a logged-in session and a true Claim.shouldShowClaim; its
            // answer goes to MainClaimCallback.
            if (SessionManager.getInstance().isLoggedIn() && Claim.shouldShowClaim(this)) {
                new ClaimCheckRequest().check(new MainClaimCallback(this));
            }
        } else {
            GuideFounderActivity.start(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppManager.getInstance().onMainStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getInstance().onMainDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Notification提示
     * 
     * @param event
     */
    public void onEvent(GetuiPushReceiver.PushEvent event) {
        // Type 1 sets the badge to event.value and type -1 clears it to 0; any other type is
        // ignored.
        switch (event.type) {
            case 1:
                bottomBar.setBadge(3, event.value);
                break;
            case -1:
                bottomBar.setBadge(3, 0);
                break;
        }
    }

    public void onEvent(ProtocolEvent event) {
        LogUtils.trace();
        // Every ProtocolEvent closes the drawer, whatever it carries.
        drawerController.close();
    }

    /**
     * 第三方登录回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A request code with no SSO handler is ignored; otherwise the result is passed through to
        // that handler.
        UMSsoHandler handler = socialService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
