/*
 * Base of the MVP screens. The screen is registered on the default EventBus from onCreate to
 * onDestroy. Every resume and pause is reported to AppLaunch and to Umeng's MobclickAgent. An
 * empty logout handler can be overridden.
 */
package com.cyveto.fengmi.view.activity;

import android.os.Bundle;

import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP counterpart of BaseActivity: registered on the EventBus while alive, with an overridable
 * logout hook, and the foreground and analytics calls in resume and pause.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, and unregistered in onDestroy. EventBus 3 throws on
        // register for a class with no @Subscribe method, and onLogoutEvent below gives every
        // subclass one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLaunch.getInstance().resume();
        // MobclickAgent's onResume and onPause must be called in pairs for Umeng to time each page
        // visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLaunch.getInstance().pause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty default, delivered on the main thread. Subclasses that must react to logout override
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
    }
}
