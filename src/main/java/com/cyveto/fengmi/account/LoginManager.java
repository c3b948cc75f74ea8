package com.cyveto.fengmi.account;

/**
 * Whether the person is a guest (not signed in) to the older screens.
 */
public class LoginManager {

    public static boolean isGuest() {
        return !com.cyveto.fengmi.lib.account.AccountManager.getInstance().isLoggedIn();
    }

    /** Whether the screen must ask the person to sign in first. */
    public static boolean needLogin() {
        // The same as isGuest: any signed-in user may go on.
        return isGuest();
    }
}
