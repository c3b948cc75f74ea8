package com.cyveto.fengmi.test;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus 3's default bus).
 */
public class BusManager {

    private static final BusManager instance = new BusManager();

    public static BusManager getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
