package com.cyveto.fengmi;

import android.content.Context;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.google.gson.Gson;
import com.mineza.fengmi.api.model.User;

/**
 * The signed-in user as the chat and live screens see it: the AccountManager's session, copied
 * into the api User model again whenever the session's user changes (login, refresh, logout).
 */
public class CurrentUserHolder {

    private static UserBean source;
    private static User user;

    /**
     * Nothing to set up: the holder reads the AccountManager, which is initialised before it.
     */
    public static void init(Context context) {
    }

    /**
     * Takes the session that AccountManager restored at start.
     */
    public static void restore(Context context) {
        // Fills the cached copy now, so the first later read need not build it.
        getUser();
    }

    public static synchronized User getUser() {
        UserBean bean = AccountManager.getInstance().getUser();
        // The beans are compared by identity. A new UserBean (login, refresh, logout) rebuilds the
        // copy; edits inside the same bean do not.
        if (bean != source) {
            source = bean;
            // The copy goes through JSON: fields with matching names carry over, and the rest keep
            // their defaults.
            user = bean == null ? null : new Gson().fromJson(new Gson().toJson(bean), User.class);
        }
        return user;
    }

    public static String getUid() {
        TokenBean token = AccountManager.getInstance().getToken();
        // Null when no token is held.
        return token == null ? null : token.userid;
    }

    /**
     * The IM client is opened with the user id (see AccountManager.loginIm).
     */
    public static String getClientId() {
        return getUid();
    }
}
