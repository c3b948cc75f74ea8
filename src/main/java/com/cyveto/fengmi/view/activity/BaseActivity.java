package com.cyveto.fengmi.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyveto.fengmi.lib.account.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: registers the screen with EventBus 3 while it exists, and tells
 * AppLaunch whether the app is in front.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus 3 refuses to register a class with no @Subscribe method; the onLogoutEvent
        // below gives every subclass one. Registered here and unregistered in onDestroy, so events
        // arrive also while the screen is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause() in onPause, so AppLaunch sees every screen come to the front and
        // leave it.
        AppLaunch.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLaunch.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread when the user logs out; screens that must react override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
    }
}
