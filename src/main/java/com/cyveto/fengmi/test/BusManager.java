package com.cyveto.fengmi.test;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus 3's default bus).
 */
public class BusManager {

    /**
     * An eager singleton that delegates to EventBus 3's default bus. This is not the de.greenrobot
     * bus that BalanceCallback posts to.
     */
    private static final BusManager instance = new BusManager();

    public static BusManager getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // EventBus 3 throws for a subscriber with no @Subscribe method, and for registering the
        // same subscriber twice.
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Asks for storage and camera (request 2); the activity's @PermissionGrant(2) / @PermissionDenied(2) get the outcome. */
    public void requestPermission(android.app.Activity activity) {
        com.zhy.m.permission.MPermissions.requestPermissions(activity, 2,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }
}
