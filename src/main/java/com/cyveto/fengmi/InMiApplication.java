package com.cyveto.fengmi;

import com.cyveto.fengmi.lib.account.AccountManager;

/**
 * The older screens' view of the app: the signed-in user's uid ("" when signed out).
 */
public class InMiApplication {

    public static String getUid() {
        AccountManager accounts = AccountManager.getInstance();
        return accounts.isLoggedIn() && accounts.getUser() != null ? accounts.getUser().uid : "";
    }
}
