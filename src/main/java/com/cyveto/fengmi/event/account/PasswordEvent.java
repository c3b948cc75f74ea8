package com.cyveto.fengmi.event.account;

/**
 * The password typed to confirm an action, with the login name it goes with.
 */
public class PasswordEvent {
    public String loginName;
    /**
     * Both fields are public, and the receiver reads the login name and password from here.
     */
    public String password;

    public PasswordEvent(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }
}
