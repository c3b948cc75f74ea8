package com.cyveto.fengmi.account;

import android.content.Context;

import com.cyveto.fengmi.MainApplication;
import com.cyveto.fengmi.bean.User;
import com.cyveto.fengmi.session.SessionStore;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;

/**
 * The older screens' session: the signed-in state and user held by the app's AccountManager.
 */
public class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();
	private User user;
	private SessionStore store;

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public boolean isLoggedIn() {
		return AccountManager.getInstance().isLoggedIn();
	}

	/** The signed-in user (null when signed out), as last saved. */
	public synchronized User getUser() {
		UserBean bean = AccountManager.getInstance().getUser();
		if (bean == null) {
			// When signed out, null is returned but the held user is kept.
			return null;
		}
		// The held User is kept while the uid matches, so fields set through setUser survive. A
		// different uid starts a fresh User.
		if (user == null || !bean.uid.equals(user.uid)) {
			user = new User();
			user.uid = bean.uid;
		}
		// Login name and mobile are taken from the account on every call. A username changed on
		// the User must go through saveUser first, or the next getUser overwrites it.
		user.username = bean.username;
		user.mobile = bean.mobile;
		return user;
	}

	public synchronized void setUser(User user) {
		this.user = user;
	}

	/** Writes the login name of the user set here onto the app's signed-in user. */
	public synchronized void saveUser() {
		UserBean bean = AccountManager.getInstance().getUser();
		// Written only when the held user is the signed-in one.
		if (bean != null && user != null && bean.uid.equals(user.uid)) {
			bean.username = user.username;
		}
	}

	/** Fetches the signed-in user again from the server, so every screen shows the change. */
	public void notifyUserChanged() {
		AccountManager.getInstance().fetchUserInfo();
	}

	/**
	 * Resumes uid's session with its token (InMiService): the app's AccountManager already holds
	 * the signed-in session, so nothing is sent; the callback, when given, runs once it is resumed.
	 */
	public void login(String uid, String token, Runnable callback) {
		// The callback runs only when uid is already signed in; otherwise it never runs.
		if (callback != null && isLoggedIn() && getUser() != null && getUser().uid.equals(uid)) {
			callback.run();
		}
	}

	/** The stored session (token, user, unread count). */
	public synchronized SessionStore getStore() {
		if (store == null) {
			// Built on first use with the application context.
			store = new SessionStore(MainApplication.getAppContext());
		}
		return store;
	}

	/** Resumes the stored session of user with token: the app's AccountManager holds the token. */
	public synchronized void login(Context context, String token, User user) {
		// The token is not kept here; only the user is held.
		this.user = user;
	}

	/** Lets go of the session's user when the main screen exits; the stored login stays. */
	public synchronized void release() {
		// The next getUser builds a new User from the account.
		user = null;
	}
}
