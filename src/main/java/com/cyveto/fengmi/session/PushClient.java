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
        // Each update stores the new sum. For example, 3 unread plus 2 fans stores 5.
        store.getUnreadPref().put(getCount());
    }

    public void updateSecondType(int value) {
        second = value;
        store.getUnreadPref().put(getCount());
    }

    /** Unread messages (the first type), as the user centre's message badge shows them. */
    public int getFirstCount() {
        return first;
    }

    /** New fans (the second type), as the user centre's fans dot shows them. */
    public int getSecondCount() {
        return second;
    }

    /**
     * Until a type is first updated, it counts as 0 in this sum.
     */
    public int getCount() {
        return first + second;
    }
}
