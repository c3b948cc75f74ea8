package com.cyveto.fengmi;

/**
 * Local-broadcast actions of the older screens.
 */
public class InMiBroadcastAction {
    /** The signed-in user's phone number was replaced. */
    public static final String ACTION_REPLACE_SUCCESS = "com.cyveto.fengmi.action.REPLACE_SUCCESS";
}
