package com.cyveto.fengmi.login;

import android.content.Context;

import com.cyveto.fengmi.lib.account.AccountManager;

/**
 * Whether someone is signed in (the app's AccountManager holds the session).
 */
public class UserSession {
    /**
     * The context is not used. Both methods read the same flag, so isGuest always returns the
     * opposite of isLogin.
     */
    public static boolean isLogin(Context context) {
        return AccountManager.getInstance().isLoggedIn();
    }

    public static boolean isGuest() {
        return !AccountManager.getInstance().isLoggedIn();
    }
}
