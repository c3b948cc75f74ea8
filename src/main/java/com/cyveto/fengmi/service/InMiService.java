/*
 * Background service that, when created, starts the download service and initializes the shared
 * download manager, then runs integer commands sent in start intents. Callers use the static
 * helpers, which put a command code in the "_command" extra and start the service. onStartCommand
 * reads that code and either logs the session in with the stored account's uid and token, or asks
 * the claim API for the gold balance through a callback bound to this service. Binding is refused,
 * so the service is only ever started.
 */
package com.cyveto.fengmi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyveto.bftv.download.core.DownloadManager;
import com.cyveto.bftv.download.core.DownloadConfig;
import com.cyveto.bftv.download.core.service.DownloadService;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.library.net.fengmi.ClaimApi;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.prisarex.player.utils.Logger;
import de.greenrobot.event.EventBus;
import org.util.debug.log.LogConfig;

/**
 * 初始化下载器，并处理登录和金币余额查询命令。
 */
public class InMiService extends Service{
    public static final int COMMAND_BALANCE = 4;
    /**
     * Private, so outside callers reach login only through startLogin.
     */
    private static final int COMMAND_LOGIN = 2;
    public static final String COMMAND_EXTRA = "_command";

	@Override
	public void onCreate() { 
        LogConfig.trace();
		super.onCreate();
        // onCreate runs only when the service instance is created, not on every startService call,
        // so the downloader is set up once per instance.
        initDownloader();
    }

	@Override
	public IBinder onBind(Intent intent) {
        LogConfig.trace();
        return null;
	}
	
	private void initDownloader(){
		startService(new Intent(this, DownloadService.class));

		DownloadConfig configuration = new DownloadConfig.Builder(this)
                .build();
		configuration.cacheDir.getAbsolutePath();

        DownloadManager.getInstance().init(configuration);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		LogConfig.debug("+++++++++++++++++++++++++++++++++++++++++\nflags:"+flags+", startId:"+startId);
		// Android passes a null intent when it restarts a sticky service after its process was
		// killed, so no command runs in that case.
		if(intent != null){
            // A missing extra yields 0, which matches no case and falls through to default.
            int command = intent.getIntExtra(COMMAND_EXTRA, 0);
            switch (command){
               case COMMAND_LOGIN:
                   String token = AccountManager.getInstance().getToken();
                   String uid = AccountManager.getInstance().getUser().uid;
                   // The token is masked in the log, and only whether it is null is shown.
                   LogUtils.debug("token:"+(token == null ? "null" : "***")+", uid:"+uid);
                   SessionManager.getInstance().login(uid, token, null);
                   break;
               case COMMAND_BALANCE:
                   queryGoldenBalance();
                   break;
                default:
                    break;
            }
		}    
		return super.onStartCommand(intent, START_STICKY, startId);
	}
    
	@Override
	public void onDestroy() { 
		LogConfig.trace();
        EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


    private ClaimApi balanceApi;
    private void queryGoldenBalance() {
        Logger.d("#----------\u52a0\u8f7d\u7528\u6237\u5269\u4f59\u7684\u91d1\u5e01-----handleUserGoldenBalance------>");
        // Created on the first balance query and reused for later ones.
        if (balanceApi == null) {
            balanceApi = new ClaimApi();
        }
        balanceApi.queryBalance(new BalanceCallback(this));
    }

    /**
     * Repeated calls reach the same running instance, creating it first only if it is not running.
     */
    public static void startCommand(Context context, int command){
        Intent intent =  new Intent();
        intent.setClass(context, InMiService.class);
        intent.putExtra(COMMAND_EXTRA, command);
        context.startService(intent);
    }

    public static void startBalanceQuery(Context context){
        startCommand(context, COMMAND_BALANCE);
    }

    public static void startLogin(Context context){
        startCommand(context, COMMAND_LOGIN);
    }
}
