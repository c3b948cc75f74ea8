/*
 * Splash screen that shows the welcome layout with its logo hidden and starts the same services as
 * the scheme entry point. After three seconds it sends an "fmactive" statistics event. It then
 * opens the main screen if the guide has been shown before, or the guide otherwise, and finishes
 * itself.
 */
package com.cyveto.fengmi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;
import com.cyveto.fengmi.dlna.AppAndroidUPnPService;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.guide.GuideActivity;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.service.FengMiService;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.view.activity.BaseActivity;

import java.util.HashMap;

public class WelcomeActivity extends BaseActivity {

    /**
     * Only hideLogo reads this field.
     */
    private View logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        hideLogo();
        startServices();
        scheduleNavigation();
    }

    private void hideLogo() {
        logoView = findViewById(R.id.first_publish_logo);
        // GONE removes the logo from layout entirely, rather than just making it invisible.
        logoView.setVisibility(View.GONE);
    }

    private void startServices() {
        // to start upnping service
        FengMiService.start(this);
        DLNAManager.getInstance().startService(this, AppAndroidUPnPService.class);
        Discovery.get().registerWiFiReceiver(this);
    }

    private void scheduleNavigation() {
        // A Handler created in onCreate uses the main thread's looper, so the runnable runs on the
        // UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from building or sending the event is only logged, so navigation
                // below always proceeds.
                try {
                    StatisticsModel model = new StatisticsModel();
                    model.setAction("fmactive");
                    HashMap<String, String> map = new HashMap<>();
                    // Login state is read when the runnable fires, three seconds after onCreate.
                    map.put("utype", AccountManager.getInstance().isLoggedIn() ? "login" : "visitor");
                    map.put("start_from", "icon");
                    map.put("vv_site", "android");

                    model.setMap(map);
                    BFTVStatisticsManager.getInstance().sendMsg(model);
                } catch (Throwable e) {
                    Logger.errorMessage(e.getMessage());
                }
                Intent intent = new Intent();
                // True means the guide was already seen, so the user goes straight to main.
                if (Settings2.getInstance().hasGuideShown()) {
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                } else {
                    intent.setClass(WelcomeActivity.this, GuideActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 3 * 1000);
    }
}
