package com.cyveto.fengmi.session;

/**
 * The signed-in user's unread push counts (first and second type); their sum is the badge kept in
 * the session's unread count.
 */
public class PushClient {
    private final SessionStore store;
    private int first;
    private int second;

    public PushClient(SessionStore store) {
        this.store = store;
    }

    public void updateFirstType(int value) {
        first = value;
        store.getUnreadPref().put(getCount());
    }

    public void updateSecondType(int value) {
        second = value;
        store.getUnreadPref().put(getCount());
    }

    public int getCount() {
        return first + second;
    }
}
