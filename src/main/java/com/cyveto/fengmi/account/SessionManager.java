package com.cyveto.fengmi.account;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;

/**
 * The older screens' session: the signed-in state and user held by the app's AccountManager.
 */
public class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public boolean isLoggedIn() {
		return AccountManager.getInstance().isLoggedIn();
	}

	public UserBean getUser() {
		return AccountManager.getInstance().getUser();
	}
}
