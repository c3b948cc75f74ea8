/*
 * Handles incoming app intents. It starts the background, UPnP and Wi-Fi discovery services, then
 * opens the main screen, then finishes itself. When the intent is recognised and carries a usable
 * channel or user, a detail screen is stacked on top of the main screen.
 */
package com.cyveto.fengmi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Discovery;
import com.cyveto.fengmi.dlna.AppAndroidUPnPService;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.config.IntentParser;
import com.cyveto.fengmi.service.FengMiService;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startServices();
        openTargets();
    }

    private void startServices() {
        // to start upnping service
        FengMiService.start(this);
        DLNAManager.getInstance().startService(this, AppAndroidUPnPService.class);
        Discovery.get().registerWiFiReceiver(this);
    }

    private void openTargets() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        Intent[] target;
        if (IntentParser.isFengmiIntent(getIntent())) {
            Intent deepLinkIntent = buildDeepLinkIntent();
            // The main intent comes first in the array, so it sits beneath the deep-link screen
            // and back from that screen returns to main.
            target = deepLinkIntent != null ? new Intent[]{mainIntent, deepLinkIntent} : new Intent[]{mainIntent};
        } else {
            target = new Intent[]{mainIntent};
        }
        startActivities(target);
        // Finishing here keeps this routing activity out of the back stack.
        finish();
    }

    private Intent buildDeepLinkIntent() {
        Channel channel = IntentParser.parseChannel(getIntent());
        // The channel is checked before the user, so an intent carrying both a valid channel and a
        // valid user opens the channel. A channel with an empty id counts as absent.
        if (channel != null && !TextUtils.isEmpty(channel.id)) {
            // channel deep link
            return IntentLauncher.carouselIntent(JsonUtils.toJson(channel));
        }
        User user = IntentParser.parseUser(getIntent());
        if (user != null && !TextUtils.isEmpty(user.uid)) {
            // user deep link
            return IntentLauncher.userIntent(user);
        }
        // Null tells openTargets to start only the main screen.
        return null;
    }
}
