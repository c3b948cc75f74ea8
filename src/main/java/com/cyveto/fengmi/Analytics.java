package com.cyveto.fengmi;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action in Umeng analytics.
 */
public class Analytics {

    /**
     * Takes the application context itself, so callers need not pass a Context.
     */
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(MainApplication.getAppContext(), eventId);
    }
}
