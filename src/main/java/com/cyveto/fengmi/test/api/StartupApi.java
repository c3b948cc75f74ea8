/*
 * Sends one "fmactive" statistics event through BFTVStatisticsManager from a single eagerly
 * created instance.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;

import java.util.HashMap;

/**
 * Reports the app's start from the older splash (opened by a push) to the statistics server.
 */
public class StartupApi {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final StartupApi INSTANCE = new StartupApi();

    public static StartupApi getInstance() {
        return INSTANCE;
    }

    /**
     * The event is tagged "login" or "visitor" from the login state at the time of the call, and
     * is always marked as started from a push on the android site.
     */
    public void load() {
        StatisticsModel model = new StatisticsModel();
        model.setAction("fmactive");
        HashMap<String, String> map = new HashMap<>();
        map.put("utype", AccountManager.getInstance().isLoggedIn() ? "login" : "visitor");
        map.put("start_from", "push");
        map.put("vv_site", "android");
        model.setMap(map);
        BFTVStatisticsManager.getInstance().sendMsg(model);
    }
}
