/*
 * Sets up the app's libraries when the process starts, doing no setup at all inside LeakCanary's
 * analysis process. Along the way it stores the application context for getAppContext, configures
 * instant messaging with a client event handler, restores the saved login and current user, and
 * initializes sharing, image loading, player and click statistics, speech and local cache.
 * ClientEventListener reacts when the messaging client is taken offline: it clears the app's
 * notifications and either shows OfflineAlert directly or logs out and posts a notification that
 * opens it.
 */
package com.cyveto.fengmi;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.cyveto.fengmi.chat.EmojiInitializer;
import com.cyveto.fengmi.chat.FMChannelMessage;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.lib.account.AccountConfig;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.RegisterCallback;
import com.cyveto.fengmi.lib.base.log.AppConfig;
import com.cyveto.fengmi.lib.base.model.api.BaseAPI;
import com.cyveto.fengmi.lib.base.model.cache.Repository;
import com.cyveto.fengmi.remoter.CyvetoSupport;
import com.cyveto.fengmi.share.ShareConfigs;
import com.cyveto.fengmi.statistics.BFTVStatisticsConfiguration;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.view.activity.AppLaunch;
import com.cyveto.lib.im.IMManager;
import com.cyveto.lib.im.ImConfig;
import com.cyveto.lib.im.Platform;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.Client;
import com.mineza.lib.player.statistics.PlayType;
import com.mineza.lib.player.statistics.PlayerStatisticsConfiguration;
import com.mineza.lib.player.statistics.PlayerStatisticsManager;
import com.mineza.lib.player.statistics.SoftwareType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.cloud.SpeechUtility;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.squareup.leakcanary.LeakCanary;
import com.lorririx.statistics.util.StatisticLogHelper;

public class MainApplication extends MultiDexApplication {

    private IMManager imManager;
    private ImConfig imConfig;

    private AccountManager accountManager;

    private com.mineza.lib.webcom.WebcomManager webCom;

    @Override
    public void onCreate() {
        super.onCreate();
        // LeakCanary 的分析进程中不做初始化
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
            BaseAPI.setVersionName(SystemUtils.getVersionName(this));
            BaseAPI.setDevelopMode(false);
            MultiDex.install(this);
            // Set only outside the analysis process, so getAppContext returns null there and
            // before onCreate runs.
            appContext = getApplicationContext();
            Debug.enable(false);
            CyvetoSupport.debug(false);
            Toast.init(this);
            StreamingEnv.init(this);
            EmojiInitializer.initEmojiCache(getResources(), getPackageName());

            imManager = IMManager.getInstance();
            imConfig = new ImConfig.Builder(this)
                    .setPlatform(Platform.MOBILE)
                    .setApplicationId("YOUR_LEANCLOUD_APP_ID")
                    .setClientKey("YOUR_LEANCLOUD_CLIENT_KEY")
                    .build();
            // The IM client event handler and the custom message type are registered only after
            // the manager is initialized with this config.
            imManager.initialize(imConfig);
            AVIMClient.setClientEventHandler(new ClientEventListener());
            AVIMMessageManager.registerAVIMMessageType(FMChannelMessage.class);

            // Gives the repository a cache location under the app's private files directory.
            Repository.init(getApplicationContext(), getFilesDir());

            accountManager = AccountManager.getInstance();
            AccountConfig accountConfig = new AccountConfig.Builder(this).build();
            accountManager.init(accountConfig);
            // The account manager must be initialized with its config before restoreLogin is
            // called.
            accountManager.restoreLogin();

            // 初始化第三方分享平台的key等信息
            ShareConfigs.setSdkDebug(false);
            ShareConfigs.initPlatforms(this);

            //第三方库初始化
            Fresco.initialize(this);
            Settings2.getInstance().init(this, null);
            webCom = com.mineza.lib.webcom.WebcomManager.getInstance();
            webCom.addCommandListener(new com.cyveto.fengmi.lib.webcom.receiver.CallCommandReceiver(this));

            PlayerStatisticsConfiguration configuration = new PlayerStatisticsConfiguration.Builder().playType(PlayType.CAROUSEL)
                    .softwareType(SoftwareType.MOBILE_ANDROID).build();

            PlayerStatisticsManager.getInstance().init(configuration);

            Client.build(false);

            LocalCache.getInstance().init(MainApplication.this);
            // init must come before load so the cache is tied to this application before reading.
            LocalCache.getInstance().load();

            CurrentUserHolder.init(this);
            // init is followed by restore to reload the saved current user.
            CurrentUserHolder.restore(this);

            // The speech init parameters are built from the app_id string resource together with
            // force_login=true.
            SpeechUtility.createUtility(MainApplication.this, "appid=" + getString(R.string.app_id) + ",force_login=true");
            // Resets the voice dialog flag to false on every launch; commit writes synchronously
            // before setup continues.
            getSharedPreferences("com.mineza.fengmi.AudioVoiceManager", Context.MODE_PRIVATE).edit().putBoolean("voice_dialog_visible", false).commit();

            StatisticLogHelper.setDebugEnable(false);
            BFTVStatisticsManager.getInstance().init(new BFTVStatisticsConfiguration.Builder(this).build());

            AppConfig.getInstance().setDebug(false);
            DLNAManager.getInstance().setLoggerEnable(false);
        }
    }

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Paused and resumed connections only mark the client id through Debug.anchor; only going
     * offline changes app state.
     */
    class ClientEventListener extends AVIMClientEventHandler {
        @Override
        public void onConnectionPaused(AVIMClient client) {
            Debug.anchor(client.getClientId());
        }

        @Override
        public void onConnectionResume(AVIMClient client) {
            Debug.anchor(client.getClientId());
        }

        @Override
        public void onClientOffline(AVIMClient client, int i) {
            Debug.anchor(client.getClientId());
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            // When AppLaunch reports it is resumed, OfflineAlert is launched directly. Otherwise
            // the account is logged out with no callback and a notification is posted whose intent
            // opens OfflineAlert; FLAG_ACTIVITY_NEW_TASK is required because the intent is built
            // from a non-activity context.
            if (AppLaunch.getInstance().isResumed()) {
                OfflineAlert.launch(getApplicationContext());
            } else {
                AccountManager.getInstance().logout((RegisterCallback) null);
                Intent offline = new Intent(getBaseContext(), OfflineAlert.class);
                offline.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                OfflineAlert.showLoginNotification(getApplicationContext(), offline);
            }
        }
    }
}
