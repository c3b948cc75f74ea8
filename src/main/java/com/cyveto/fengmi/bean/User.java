package com.cyveto.fengmi.bean;

/**
 * The signed-in user as the older session sees it: uid, the login name (a phone number or an
 * email), the bound phone number and the kind of login name ("MOBILE" or "EMAIL").
 */
public class User {
    public String uid;
    public String username;
    public String mobile;
    public String usertype;
    private transient com.cyveto.fengmi.session.PushClient pushClient;

    /** This user's unread push counts. */
    public com.cyveto.fengmi.session.PushClient getPushClient() {
        if (pushClient == null) {
            pushClient = new com.cyveto.fengmi.session.PushClient(com.cyveto.fengmi.account.SessionManager.getInstance().getStore());
        }
        return pushClient;
    }
}
