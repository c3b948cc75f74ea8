package com.cyveto.fengmi.event.account;

/**
 * EventBus 2 event of the older screens: the user is now signed in (or out).
 */
public class LoginStateEvent {
    /**
     * True after signing in, false after signing out.
     */
    public final boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
