package com.cyveto.fengmi.library.net.fengmi;

/**
 * The "do" values of fm.user.follow: follow a user, or stop following.
 */
public class FocusAction {
    public static final String FOCUS = "focus";
    /**
     * The wire value is "cancel", not "unfocus".
     */
    public static final String UNFOCUS = "cancel";
}
